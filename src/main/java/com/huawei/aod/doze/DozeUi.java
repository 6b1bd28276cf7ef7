package com.huawei.aod.doze;

/**
 * AOD UI operation interface
 */
public interface DozeUi {
    /**
     * for super wallpaper animation
     *
     * @param status 动画关键参数
     */
    default void startAnimForSuperWallpaper(int status) {
    }

    /**
     * ui layer init callback
     */
    default void onCreate() {
    }

    /**
     * ui layer start callback
     */
    default void onStart() {
    }

    /**
     * ui layer screen on callback
     */
    default void onScreenOn() {
    }

    /**
     * ui layer screen doze start callback
     */
    default void onScreenDoze() {
    }

    /**
     * ui layer screen doze end callback
     */
    default void onScreenDozeSuspend() {
    }

    /**
     * ui layer time tick callback
     */
    default void onTimeTick() {
    }

    /**
     * 折叠展开态容器切换
     *
     * @param isHalfFold 是否折叠
     */
    default void expandToFoldState(boolean isHalfFold) {
    }

    /**
     * 屏幕初始化
     *
     * @param isHalfFold 是否折叠
     * @param isFullScreen 是否全屏显示
     */
    default void setupWindow(boolean isHalfFold, boolean isFullScreen) {
    }

    /**
     * 显示全屏蒙层
     */
    default void showFullMaskView() {
    }

    /**
     * ui layer destroy callback
     */
    default void onDestroy() {
    }

    /**
     * 是否是aod蒙层
     *
     * @return true: aod蒙层显示
     */
    default boolean isAodOrFpVisible() {
        // Implementations that do not override report no visible mask or fingerprint view.
        return false;
    }

    /**
     * 是否是FullScreenAod 或仿真动态壁纸FakeAod
     *
     * @return true，表示收到灭屏事件后需要主动退出
     */
    default boolean isNeedFinishFakeAod() {
        // Default false: the UI is not finished by a screen-off event.
        return false;
    }

    /**
     * 是否授权解锁
     *
     * @return true: authorize success
     */
    default boolean isAuthSuccess() {
        // Default false: no authorization success is reported.
        return false;
    }

    /**
     * 指纹是否下压
     *
     * @return 指纹是否下压
     */
    default boolean isFingerDown() {
        // Default false: a finger press is never reported.
        return false;
    }

    /**
     * 指纹在授权
     *
     * @return true: fp is authorizing
     */
    default boolean isFpAuthorizing() {
        // Default false: no fingerprint authorization is reported in progress.
        return false;
    }
    /**
     * 隐藏蒙层
     */
    default void hideMaskOverlay() {
    }

    /**
     * 设置View是否显示
     *
     * @param show 是否显示View
     */
    default void setViewShowState(boolean show) {
    }

    /**
     * 是否有待执行的任务
     *
     * @return true: 存在待执行的任务
     */
    default boolean haveJobTodo() {
        // Default false: no pending work is reported, so nothing waits on this UI.
        return false;
    }

    /**
     * 取消解锁半折叠屏的监听
     */
    default void unregisiterAodHalfFoldMonitor() {
    }

    /**
     * 监听户外光感
     */
    default void registerBalOuterLight() {
    }
}
