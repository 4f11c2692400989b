/*
 * A mutable holder for the floating assistant's settings: icon resource names for its normal,
 * selected and expanded states, four slide images, a flash image, size, start position and a move
 * threshold. It has only a no-argument constructor plus plain getters and setters, so each
 * instance field stays null, 0 or 0.0 until its setter is called. The static constants give a
 * start position of 100 by 50, a size of 60 by 60 and a move threshold of 5, but the constructor
 * does not copy them into the instance fields.
 */
package com.seldenix.android.game.sdk.floater.parameters;

/**
 * <p/>
 * 类描述：小助手的配置参数集
 */
public class AssistorViewParameters {

    private static final String TAG = "AssistorViewParameters";

    /**
     * 初始位置
     */
    public static final double START_X = 100;
    public static final double START_Y = 50;

    /**
     * 大小
     */
    public static final int WIDTH = 60;
    public static final int HEIGHT = 60;

    /**
     * 移动的阀值
     */
    public static final int MOVE_THRESHOLD = 5;

    /**
     * Instance size read by getWidth and getHeight, separate from the WIDTH and HEIGHT constants.
     */
    private int mWidth;
    private int mHeight;

    /**
     * 默认图标资源
     */
    private String mDefaultIcon;

    /**
     * 正常状态图标资源
     */

    private String mNormalIcon;

    /**
     * 选中状态图标资源
     */
    private String mSelectedIcon;

    /**
     * 正常展开状态下图标
     */
    private String mExpandedIcon;

    /**
     * 选中展开状态下图标
     */

    private String mSelectedExpandedIcon;

    /**
     * 左 A 图
     */

    private String mSlideIconLeftA;

    /**
     * 右 A 图
     */

    private String mSlideIconRightA;

    /**
     * 左 B 图
     */
    private String mSlideIconLeftB;

    /**
     * 右 B 图
     */
    private String mSlideIconRightB;

    /**
     * 悬浮按钮闪动图
     */
    private String mAssistorFlashImage;


    /**
     * Start position as doubles, the same type as START_X and START_Y, but 0.0 until setStartX or
     * setStartY is called.
     */
    private double mStartX;
    private double mStartY;

    /**
     * getMoveThreshold returns this field, not MOVE_THRESHOLD, so it reads 0 unless
     * setMoveThreshold was called.
     */
    private int mMoveThreshold;



    public AssistorViewParameters() {

    }

    public String getDefaultIcon() {
        return mDefaultIcon;
    }

    public String getExpandedIcon() {
        return mExpandedIcon;
    }

    /**
     * The getter and setter are named for a float button flash image but read and write
     * mAssistorFlashImage.
     */
    public String getFloatButtonFlashImage() {
        return mAssistorFlashImage;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getMoveThreshold() {
        return mMoveThreshold;
    }

    /**
     * AssistorView passes this name, with the expanded icon name, straight to DynamicResource to
     * load its drawables.
     */
    public String getNormalIcon() {
        return mNormalIcon;
    }

    public String getSelectedExpandedIcon() {
        return mSelectedExpandedIcon;
    }

    public String getSelectedIcon() {
        return mSelectedIcon;
    }

    public String getSlideIconLeftA() {
        return mSlideIconLeftA;
    }

    public String getSlideIconLeftB() {
        return mSlideIconLeftB;
    }

    public String getSlideIconRightA() {
        return mSlideIconRightA;
    }

    public String getSlideIconRightB() {
        return mSlideIconRightB;
    }

    public double getStartX() {
        return mStartX;
    }

    public double getStartY() {
        return mStartY;
    }

    public int getWidth() {
        return mWidth;
    }


    public void setDefaultIcon(String defaultIcon) {
        this.mDefaultIcon = defaultIcon;
    }

    public void setExpandedIcon(String expandedIcon) {
        this.mExpandedIcon = expandedIcon;
    }

    public void setFloatButtonFlashImage(String flashImage) {
        this.mAssistorFlashImage = flashImage;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public void setMoveThreshold(int moveThreshold) {
        this.mMoveThreshold = moveThreshold;
    }

    public void setNormalIcon(String normalIcon) {
        this.mNormalIcon = normalIcon;
    }

    public void setSelectedExpandedIcon(String selectedExpandedIcon) {
        this.mSelectedExpandedIcon = selectedExpandedIcon;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.mSelectedIcon = selectedIcon;
    }

    public void setSlideIconLeftA(String leftIconA) {
        this.mSlideIconLeftA = leftIconA;
    }

    public void setSlideIconLeftB(String leftIconB) {
        this.mSlideIconLeftB = leftIconB;
    }

    public void setSlideIconRightA(String rightIconA) {
        this.mSlideIconRightA = rightIconA;
    }

    public void setSlideIconRightB(String rightIconB) {
        this.mSlideIconRightB = rightIconB;
    }

    public void setStartX(double startX) {
        this.mStartX = startX;
    }

    public void setStartY(double startY) {
        this.mStartY = startY;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

}
