package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The game's state, all static, and its save: one RecordStore, slot n in record n + 1.
 */
public final class GameData {
	private static final String STORE = "fruitsave";
	/** Furthest unlocked mission, 1..15. */
	public static int progress;
	/** 0..2, picks monsterInfo1..3. */
	public static int difficulty;
	public static int gold;
	/** An escape costs one; 0 fails the mission. */
	public static int lives;
	/** Screen bombs. */
	public static int itemCount;
	/** The freezer: hits slow enemies and fruit turns to ice. */
	public static int iceMode;
	/** 0 slingshot, 6 catapult, 3 cannon. */
	public static int cannonLevel;
	/** 1..10, the column of the ball power table. */
	public static int fireLevel;
	/** The fence. */
	public static int turretsActive;
	public static int doubleCherry;
	public static int ownsPineapple;
	public static int ownsGrape;
	public static int ownsMealie;
	public static int ownsWater;
	public static int totalDamage;
	private static int startLives;

	/**
	 * The values a game starts with; lives is also the count that resetLives gives back.
	 */
	public static final void init(final int lives) {
		startLives = lives;
		progress = 1;
		gold = 1000;
		GameData.lives = lives;
		itemCount = 0;
		iceMode = 0;
		cannonLevel = 0;
		fireLevel = 1;
		turretsActive = 0;
		doubleCherry = 0;
		ownsPineapple = 0;
		ownsGrape = 0;
		ownsMealie = 0;
		ownsWater = 0;
		totalDamage = 0;
	}

	public static final void setDifficulty(final int difficulty) {
		GameData.difficulty = difficulty;
	}

	/**
	 * A new game: the starting values, and the saved record is deleted.
	 */
	public static final void resetProgress() {
		init(startLives);
		try {
			RecordStore.deleteRecordStore(STORE);
		} catch (RecordStoreException e) {
			// nothing was saved
		}
	}

	public static final void resetLives() {
		lives = startLives;
	}

	public static final void setLives(final int n) {
		lives = n;
	}

	/**
	 * The record of that slot, or null when there is none.
	 */
	public static final byte[] loadRecord(final int slot) {
		try {
			final RecordStore store = RecordStore.openRecordStore(STORE, false);
			try {
				return store.getRecord(slot + 1);
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			return null;
		}
	}

	public static final void restoreGame() {
		final DataInputStream input = ResourceUtil.toDataInput(loadRecord(0));
		try {
			progress = input.readInt();
			difficulty = input.readInt();
			gold = input.readInt();
			lives = input.readInt();
			itemCount = input.readInt();
			iceMode = input.readInt();
			cannonLevel = input.readInt();
			fireLevel = input.readInt();
			turretsActive = input.readInt();
			doubleCherry = input.readInt();
			ownsPineapple = input.readInt();
			ownsGrape = input.readInt();
			ownsMealie = input.readInt();
			ownsWater = input.readInt();
			totalDamage = input.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static final void saveProgress() {
		try {
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			final DataOutputStream output = new DataOutputStream(buffer);
			output.writeInt(progress);
			output.writeInt(difficulty);
			output.writeInt(gold);
			output.writeInt(lives);
			output.writeInt(itemCount);
			output.writeInt(iceMode);
			output.writeInt(cannonLevel);
			output.writeInt(fireLevel);
			output.writeInt(turretsActive);
			output.writeInt(doubleCherry);
			output.writeInt(ownsPineapple);
			output.writeInt(ownsGrape);
			output.writeInt(ownsMealie);
			output.writeInt(ownsWater);
			output.writeInt(totalDamage);
			final byte[] data = buffer.toByteArray();
			final RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
