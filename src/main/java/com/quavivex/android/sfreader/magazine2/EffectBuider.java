/*
 * Chooses and builds the transition Effect that leads into the next SMIL sequence. The current
 * sequence's images become the old images and the next sequence's images become the new ones. The
 * next sequence's transType and transSubType are matched case-insensitively to pick an effect
 * class and its direction or variant. Any combination that is not mapped ends in a fade-in without
 * movement.
 */
package com.quavivex.android.sfreader.magazine2;

import android.view.View;

import java.util.ArrayList;

/**
 * 特效构造
 */
public final class EffectBuider {

    /**
     * 创建Effect
     */
    public static Effect buiderEffect(SmilSeqData curSeqData, SmilSeqData nextSeqData, View view,
            int layoutWidth, int layoutHeight) {
        // Each list stays null when its sequence is null; the Effect constructor then leaves that
        // size at 0.
        ArrayList<SmilImgElement> oldImgs = null, newImgs = null;
        if (curSeqData != null) {
            oldImgs = curSeqData.imgList;
        }

        // In FlyEffect these new images are revealed one by one, while curSeqData's images stay
        // drawn underneath until the first new image finishes.
        if (nextSeqData != null) {
            newImgs = nextSeqData.imgList;
        }
        Effect effect = null;
        // Each branch sets effect only for names it recognises; a branch that leaves it null falls
        // through to the default at the end.
        if (nextSeqData.transType.equalsIgnoreCase("open")) {
            // 打开
            byte type = OpenEffect.OPEN_TYPE_LEFT;
            if (nextSeqData.transSubType.equalsIgnoreCase("l")) {
                type = OpenEffect.OPEN_TYPE_LEFT;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("r")) {
                type = OpenEffect.OPEN_TYPE_RIGHT;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("t")) {
                type = OpenEffect.OPEN_TYPE_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("b")) {
                type = OpenEffect.OPEN_TYPE_BOTTOM;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("ml")) {
                type = OpenEffect.OPEN_TYPE_MIDDLE_TO_LR;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("lm")) {
                type = OpenEffect.OPEN_TYPE_LR_TO_MIDDLE;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("mt")) {
                type = OpenEffect.OPEN_TYPE_MIDDLE_TO_TB;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("tm")) {
                type = OpenEffect.OPEN_TYPE_TB_TO_MIDDLE;
            }

            effect = new OpenEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight, type);
        } else if (nextSeqData.transType.equalsIgnoreCase("open2")) {
            // 打开
            byte type = OpenEffect.OPEN_TYPE_RECT;
            if (nextSeqData.transSubType.equalsIgnoreCase("rect")) {
                type = OpenEffect.OPEN_TYPE_RECT;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("circle")) {
                type = OpenEffect.OPEN_TYPE_CIRCLE;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("clockwise")) {
                type = OpenEffect.OPEN_TYPE_CLOCKWISE;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("anticlockwise")) {
                type = OpenEffect.OPEN_TYPE_ANTI_CLOCKWISE;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("snake")) {
                type = OpenEffect.OPEN_TYPE_SNAKE;
            }

            // "open" and "open2" both build OpenEffect; they differ only in which subtype names
            // they accept and in their defaults.
            effect = new OpenEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight, type);
        } else if (nextSeqData.transType.equalsIgnoreCase("fly")) {
            // 飞入
            byte type = FlyEffect.FLY_TYPE_LEFT;
            if (nextSeqData.transSubType.equalsIgnoreCase("l")) {
                type = FlyEffect.FLY_TYPE_LEFT;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("lt")) {
                type = FlyEffect.FLY_TYPE_LEFT_AND_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("t")) {
                type = FlyEffect.FLY_TYPE_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("rt")) {
                type = FlyEffect.FLY_TYPE_RIGHT_AND_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("r")) {
                type = FlyEffect.FLY_TYPE_RIGHT;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("rb")) {
                type = FlyEffect.FLY_TYPE_RIGHT_AND_BOTTOM;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("b")) {
                type = FlyEffect.FLY_TYPE_BOTTOM;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("lb")) {
                type = FlyEffect.FLY_TYPE_LEFT_AND_BOTTOM;
            }
            // This effect moves without fading; the "fade" branch passes true as the extra last
            // argument instead.
            effect = new FlyEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight, type);
        } else if (nextSeqData.transType.equalsIgnoreCase("switch")) {
            // 扭转
            if (nextSeqData.transSubType.equalsIgnoreCase("blinds")) {
                // blinds百叶窗(竖向切分)
                effect = new SwitchEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight,
                        SwitchEffect.SWITCH_TYPE_BLINDS);
            } else if (nextSeqData.transSubType.equalsIgnoreCase("mouth")) {
                // mouth嘴形(中心开始切分)
                effect = new SwitchEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight,
                        SwitchEffect.SWITCH_TYPE_MOUTH);
            } else if (nextSeqData.transSubType.equalsIgnoreCase("hor")) {
                // hor横向
                effect = new SwitchEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight,
                        SwitchEffect.SWITCH_TYPE_HOR);

            } else if (nextSeqData.transSubType.equalsIgnoreCase("ver")) {
                // ver竖向
                effect = new SwitchEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight,
                        SwitchEffect.SWITCH_TYPE_VAR);

            } else if (nextSeqData.transSubType.equalsIgnoreCase("3d")) {
                // 3d仿3D
                effect = new Imitate3DEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight);
            } else if (nextSeqData.transSubType.equalsIgnoreCase("page")) {
                // page翻页
                effect = new TuringPageEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight,
                        TuringPageEffect.PAGE_DOWN);
            } else if (nextSeqData.transSubType.equalsIgnoreCase("spiral")) {
                // spiral螺旋
                effect = new SpiralWipeEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight);
            }
        } else if (nextSeqData.transType.equalsIgnoreCase("push")) {
            // 推入
            effect = new PushEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight);
        } else if (nextSeqData.transType.equalsIgnoreCase("fade")) {
            // 渐隐
            byte type = FlyEffect.FLY_TYPE_LEFT;
            // Same direction mapping as "fly", but the FlyEffect is built with fading on. That
            // doubles its steps from 8 to 16 and raises alpha on every step.
            if (nextSeqData.transSubType.equalsIgnoreCase("l")) {
                type = FlyEffect.FLY_TYPE_LEFT;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("lt")) {
                type = FlyEffect.FLY_TYPE_LEFT_AND_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("t")) {
                type = FlyEffect.FLY_TYPE_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("rt")) {
                type = FlyEffect.FLY_TYPE_RIGHT_AND_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("r")) {
                type = FlyEffect.FLY_TYPE_RIGHT;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("rb")) {
                type = FlyEffect.FLY_TYPE_RIGHT_AND_BOTTOM;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("b")) {
                type = FlyEffect.FLY_TYPE_BOTTOM;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("lb")) {
                type = FlyEffect.FLY_TYPE_LEFT_AND_BOTTOM;
            }
            effect = new FlyEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight, type, true);
        } else if (nextSeqData.transType.equalsIgnoreCase("move")) {
            // 推移
            byte type = FlyEffect.FLY_TYPE_LEFT;
            // "move" uses the same mapping and the same constructor as "fly", so the two produce
            // identical effects.
            if (nextSeqData.transSubType.equalsIgnoreCase("l")) {
                type = FlyEffect.FLY_TYPE_LEFT;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("lt")) {
                type = FlyEffect.FLY_TYPE_LEFT_AND_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("t")) {
                type = FlyEffect.FLY_TYPE_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("rt")) {
                type = FlyEffect.FLY_TYPE_RIGHT_AND_TOP;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("r")) {
                type = FlyEffect.FLY_TYPE_RIGHT;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("rb")) {
                type = FlyEffect.FLY_TYPE_RIGHT_AND_BOTTOM;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("b")) {
                type = FlyEffect.FLY_TYPE_BOTTOM;
            } else if (nextSeqData.transSubType.equalsIgnoreCase("lb")) {
                type = FlyEffect.FLY_TYPE_LEFT_AND_BOTTOM;
            }

            effect = new FlyEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight, type);
        } else if (nextSeqData.transType.equalsIgnoreCase("float")) {
            // 漂浮
        } else if (nextSeqData.transType.equalsIgnoreCase("vibrate")) {
            // 震动
            effect = new VibrateEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight);
        } else if (nextSeqData.transType.equalsIgnoreCase("light")) {
            // 闪烁
            effect = new LightBlinkEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight);
        }

        // Reached when transType matches no branch, when "float" is given, or when "switch" has a
        // subtype other than blinds, mouth, hor, ver, 3d, page or spiral. The default fades the
        // new images in at their own positions without moving them.
        if (effect == null) {
            // With FLY_TYPE_NO_MOVE and fading on, each image finishes once alpha reaches 1, which
            // takes 16 updates.
            effect = new FlyEffect(oldImgs, newImgs, view, layoutWidth, layoutHeight,
                    FlyEffect.FLY_TYPE_NO_MOVE, true);
        }

        return effect;
    }
}
