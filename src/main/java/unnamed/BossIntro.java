/*
 * Plays the boss-wave intro as two animations, each moved one step per paint call. drawBossCome
 * slides a banner left and clears MonsterLoader.bossSpawned once the banner is off screen.
 * drawGateNumber slides a panel, the wave number and the boss icon in one after another, holds
 * them, then drops them downward and sets done. The constructor clears done, which starts
 * drawGateNumber.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Boss 出场动画控制
 * 两阶段动画：
 * 1. Boss 出场横幅从右侧滑入
 * 2. 关卡编号与 Boss 图标滑入后向下移出
 */
public final class BossIntro {
    private Image bossIcon;       // bo.png - Boss 图标
    private Image panelImage;     // di.png - 底板背景
    private Image gateNumberImage;// gatenumber.png - 关卡数字
    private Image bossComeImage;  // bosscome.png - Boss 出场横幅

    /**
     * Three x,y pairs: panel (0,1), number (2,3), icon (4,5); their x values stop at 58, 115 and
     * 155.
     */
    private int[] iconPositions = {242, 86, 242, 94, 242, 89};
    private int[] comePosition = {242, 86};
    private int tickCount = 1;
    private boolean settled = false;

    public boolean done = true;

    public BossIntro() {
        this.gateNumberImage = ResourceUtil.loadImage("/res/ui/gatenumber.png");
        this.panelImage = ResourceUtil.loadImage("/res/ui/di.png");
        this.bossIcon = ResourceUtil.loadImage("/res/ui/bo.png");
        this.done = false;
    }

    public final void drawBossCome(Painter painter) {
        if (this.bossComeImage == null)
            this.bossComeImage = ResourceUtil.loadImage("/res/ui/bosscome.png");
        // x is decreased before drawing, so the first frame is at 232; starting at 242 it takes 40
        // calls to reach -158 and pass -150.
        painter.drawImage(this.bossComeImage, this.comePosition[0] -= 10, this.comePosition[1], 0);
        if (this.comePosition[0] <= -150)
            MonsterLoader.bossSpawned = false;
    }

    public final void drawGateNumber(Painter painter, int gateNumber) {
        if (this.done) return;

        painter.drawImage(this.panelImage, this.iconPositions[0], this.iconPositions[1], 0);
        // The wave number shown is gateNumber + 1.
        if (gateNumber <= 9)
            painter.drawNumber(this.gateNumberImage, gateNumber + 1, this.iconPositions[2], this.iconPositions[3],
                    this.gateNumberImage.getWidth() / 10, this.gateNumberImage.getHeight());
        else
            painter.drawNumber(this.gateNumberImage, gateNumber + 1, this.iconPositions[2], this.iconPositions[3],
                    this.gateNumberImage.getWidth() / 10, this.gateNumberImage.getHeight());
        painter.drawImage(this.bossIcon, this.iconPositions[4], this.iconPositions[5], 0);

        // Each element moves 40 px per call and starts only after the one before it reaches its
        // stop. Example: the panel goes 242, 202, 162, 122, 82, 42, then snaps to 58 on the sixth
        // call, and the number starts moving on that same call.
        if (this.iconPositions[0] > 58) this.iconPositions[0] -= 40;
        else this.iconPositions[0] = 58;
        if (this.iconPositions[0] == 58) {
            if (this.iconPositions[2] > 115) this.iconPositions[2] -= 40;
            else this.iconPositions[2] = 115;
        }
        if (this.iconPositions[2] == 115) {
            if (this.iconPositions[4] > 155) this.iconPositions[4] -= 40;
            else {
                this.iconPositions[4] = 155;
                // While tickCount is not a multiple of 10, the call returns before the drop phase,
                // so the three elements stay still for several frames.
                if (this.tickCount % 10 != 0) {
                    ++this.tickCount;
                    return;
                }
                this.settled = true;
            }
        }
        if (this.settled && this.iconPositions[0] == 58 && this.iconPositions[4] == 155 && this.iconPositions[2] == 115) {
            // Each element falls 30 px per call, and the number and the icon start falling only
            // after the element before them passes y 163. The icon passing 360 ends the intro and
            // puts the slide-in coordinates back to their start.
            this.iconPositions[1] += 30;
            if (this.iconPositions[1] >= 163)
                this.iconPositions[3] += 30;
            if (this.iconPositions[3] >= 163)
                this.iconPositions[5] += 30;
            if (this.iconPositions[5] >= 360) {
                this.done = true;
                this.iconPositions = new int[]{242, 86, 242, 94, 242, 89};
            }
        }
    }
}
