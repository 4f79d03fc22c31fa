/*
 * Builds waves of enemy sprites from text resources. The constructor reads a stats table chosen by
 * GameData.difficulty. loadLines must then fill monsterLines before parseCount or spawnWave read
 * it. spawnWave turns one line into a list of new enemies. createMonster loads each group's sprite
 * data and image the first time it is needed, so enemies of one group share them, then fills each
 * enemy's Stats from the table row for its type.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class MonsterLoader
{

    public MonsterLoader(CannonSprite cannonsprite)
        throws IOException
    {
        reader = new ResourceReader();
        shooter = null;
        monsterLines = null;
        img01 = null;
        sprite01 = null;
        sprite02 = null;
        img02 = null;
        lionImage = null;
        bossImage = null;
        bossSprite = null;
        lionSprite = null;
        // The table stays empty for a difficulty other than 0, 1 or 2.
        monsterInfo = new String[0][];
        shooter = cannonsprite;
        switch(GameData.difficulty)
        {
        case 0:
            monsterInfo = readTable("/res/monster/monsterInfo1.txt");
            break;

        case 1:
            monsterInfo = readTable("/res/monster/monsterInfo2.txt");
            break;

        case 2:
            monsterInfo = readTable("/res/monster/monsterInfo3.txt");
            break;
        }
    }

    public final int parseCount()
    {
        return Integer.parseInt(monsterLines[0].substring(9, monsterLines[0].length()));
    }

    public final String[] loadLines(String s)
    {
        reader.open(s);
        try
        {
            String s1 = reader.readText();
            // Lines are split on CRLF only, and empty lines are dropped. If an IOException occurs,
            // the previous monsterLines is returned.
            monsterLines = reader.split(s1, "\r\n");
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        return monsterLines;
    }

    // A wave line has the form "name:type,count,chance|type,count,chance|..."
    public final ObjectList spawnWave(int index)
    {
        String parts[] = reader.split(monsterLines[index], ":");
        // bossSpawned is static, so this flag is shared by every loader.
        if(parts[0].equals("boss"))
            bossSpawned = true;
        String groups[] = reader.split(parts[1], "|");
        ObjectList wave = new ObjectList();
        for(int g = 0; g < groups.length; g++)
        {
            String fields[] = reader.split(groups[g], ",");
            int type = Integer.parseInt(fields[0]);
            int chance = Integer.parseInt(fields[2]);
            // Fields are ordered type, count, chance. For example, the group "5,3,40" creates
            // three Bat objects, each with spawnChance 40.
            int count = Integer.parseInt(fields[1]);
            EnemySprite enemysprite = null;
            for(int n = 0; n < count; n++)
            {
                enemysprite = createMonster(type);
                enemysprite.spawnChance = chance;
                wave.add(enemysprite);
            }

        }

        return wave;
    }

    private EnemySprite createMonster(int i)
    {
        EnemySprite enemysprite = null;
        switch(i)
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            // Each group's image and sprite bytes are loaded once per loader and reused by every
            // later monster of that group.
            if(img01 == null)
            {
                img01 = ResourceUtil.loadImage("/res/monster/monster1.png");
                sprite01 = ResourceUtil.readResource("/res/monster/monster1.sprite");
            }
            break;

        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
            if(img02 == null)
            {
                img02 = ResourceUtil.loadImage("/res/monster/monster2.png");
                sprite02 = ResourceUtil.readResource("/res/monster/monster2.sprite");
            }
            break;

        case 13:
        case 14:
            if(bossImage == null)
            {
                bossImage = ResourceUtil.loadImage("/res/monster/boss.png");
                bossSprite = ResourceUtil.readResource("/res/monster/boss.sprite");
            }
            break;

        case 15:
            if(lionImage == null)
            {
                lionImage = ResourceUtil.loadImage("/res/monster/lion.png");
                lionSprite = ResourceUtil.readResource("/res/monster/lion.sprite");
            }
            break;
        }
        // A type outside 1 to 15 leaves enemysprite null.
        switch(i)
        {
        case 1:
            enemysprite = new Drifter(sprite01, img01, i);
            break;

        case 2:
            enemysprite = new Walker(sprite01, img01, i);
            break;

        case 3:
            enemysprite = new GoldDropSprite(sprite01, img01, i);
            break;

        case 4:
            enemysprite = new Chaser(sprite01, img01, i);
            break;

        case 5:
            enemysprite = new Bat(sprite01, img01, i);
            break;

        case 6:
            enemysprite = new LongLifeEffect(sprite01, img01, i);
            break;

        case 7:
            enemysprite = new ScoutEnemy(sprite02, img02, i);
            break;

        case 8:
            enemysprite = new Gunner(sprite02, img02, i);
            break;
            
        case 9:
            enemysprite = new ShortLifeEffect(sprite02, img02, i);
            break;

        case 10:
            enemysprite = new FallingActor(sprite02, img02, i);
            break;

        case 11:
            enemysprite = new Slime(sprite02, img02, i);
            break;

        case 12:
            enemysprite = new BruteEnemy(sprite02, img02, i);
            break;

        case 13:
            enemysprite = new Target(bossSprite, bossImage, i);
            break;

        case 14:
            enemysprite = new RedDropSprite(bossSprite, bossImage, i);
            break;

        case 15:
            enemysprite = new HoppingActor(lionSprite, lionImage, i);
            break;
        }
        // Bat, Slime and Walker call loseLife on this shooter after passing y 380.
        enemysprite.shooter = shooter;
        Stats stats = new Stats();
        // Row i-1 holds type i. Column 1 is hp, 2 damage, 3 kind, 4 speed and 5 score; column 0
        // is not read here.
        stats.hp = Integer.parseInt(monsterInfo[i - 1][1]);
        // The enemies use speed as their downward step each tick.
        stats.setSpeed(Integer.parseInt(monsterInfo[i - 1][4]));
        // kind selects how Stats.takeDamage scales incoming damage; for example, kind 3 takes
        // double damage.
        stats.kind = Integer.parseInt(monsterInfo[i - 1][3]);
        enemysprite.damage = Integer.parseInt(monsterInfo[i - 1][2]);
        enemysprite.scoreValue = Integer.parseInt(monsterInfo[i - 1][5]);
        enemysprite.health = stats;
        return enemysprite;
    }

    public final String[][] readTable(String s)
        throws IOException
    {
        // Reads the whole resource in 1024-byte chunks and decodes it as UTF-8 before splitting it
        // into rows.
        InputStream inputstream = getClass().getResourceAsStream(s);
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        byte abyte0[] = new byte[1024];
        int n;
        while((n = inputstream.read(abyte0)) != -1) 
            bytearrayoutputstream.write(abyte0, 0, n);
        inputstream.close();
        byte abyte1[] = bytearrayoutputstream.toByteArray();
        String s2 = new String(abyte1, "UTF-8");
        // trim removes whitespace around the whole text, and split also drops empty pieces, so
        // blank lines never become rows.
        s2 = s2.trim();
        String as[] = reader.split(s2, "\r\n");
        // Each row has six slots. A line with fewer fields leaves the remaining slots null, and a
        // line with more than six fields throws ArrayIndexOutOfBoundsException.
        String as1[][] = new String[as.length][6];
        for(int i = 0; i < as.length; i++)
        {
            String as2[] = reader.split(as[i].trim(), ",");
            System.out.println("信息：" + as[i]);
            for(int j = 0; j < as2.length; j++)
                as1[i][j] = as2[j];

        }

        return as1;
    }

    
    
    private ResourceReader reader;
    private CannonSprite shooter;
    private String monsterLines[];
    private Image img01;
    private byte sprite01[];
    private byte sprite02[];
    private Image img02;
    private Image bossImage;
    private byte bossSprite[];
    private Image lionImage;
    private byte lionSprite[];
    public static boolean bossSpawned = false;
    private String monsterInfo[][];
}
