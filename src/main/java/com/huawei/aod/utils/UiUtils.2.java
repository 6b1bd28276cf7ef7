package com.huawei.aod.utils;
import android.text.TextUtils;
import android.util.SparseArray;
import com.huawei.aod.R;
import com.huawei.aod.tablet.TabletUtils;
import com.huawei.aod.theme.HwThemeInfo;
import com.huawei.aod.theme.MagazineThemeUtil;
import java.util.Map;

public class UiUtils {
    /**
     * Lookup table for getLayoutName; an id with no entry falls back to a placeholder name.
     */
    private static final SparseArray<String> ID_LAYOUT_NAME_TABLE = new SparseArray<>(16);

    public static String getLayoutName(int aodLayoutResId) {
        String layoutName = ID_LAYOUT_NAME_TABLE.get(aodLayoutResId);
        // isEmpty covers both an absent id (null) and an empty stored name.
        return TextUtils.isEmpty(layoutName) ? "unknown layout" : layoutName;
    }

    public static int getLayoutByThemeInfo(boolean isDualMode, boolean isDualChineseMode, HwThemeInfo themeInfo,
        Map<String, Object> params) {
        // A missing key throws NullPointerException when unboxed. Both keys are read before the
        // null-theme check, so callers must always supply "isPreview" and "isShowStaticBg", even
        // when themeInfo is null.
        boolean isPreview = (Boolean) params.get("isPreview");
        boolean isShowStaticBg = (Boolean) params.get("isShowStaticBg");
        if (themeInfo == null) {
            return -1;
        }
        // Each phase handles a group of theme types and returns -1 when the type is not its own.
        int layoutResId = getLayoutByThemeInfoOnPhaseOne(isDualMode, isDualChineseMode, themeInfo, isPreview,
            isShowStaticBg);
        // Resource ids are positive, so any value above zero means a phase claimed the theme type.
        // Phase order matters: phase one returns a no-color layout for every type on sensorhub
        // no-color products, so later phases never see those products.
        if (layoutResId > 0) {
            return layoutResId;
        }
        int layoutResId2 = getLayoutByThemeInfoOnPhaseTwo(isDualMode, isDualChineseMode, themeInfo, isPreview,
            isShowStaticBg);
        if (layoutResId2 > 0) {
            return layoutResId2;
        }
        int layoutResId3 = getLayoutByThemeInfoOnPhaseThree(isDualMode, themeInfo, isPreview);
        if (layoutResId3 > 0) {
            return layoutResId3;
        }
        // On rotation screens, types 153 and 173 are resolved here instead of in the final phase;
        // 193 still goes through getDiyOrLongTakeLayout. Dual mode gives the same result either
        // way.
        if (ScreenParaUtils.isRotationScreen() && (themeInfo.getType() == 153 || themeInfo.getType() == 173)) {
            if (isDualMode) {
                return isDualChineseMode ? getDualDigitalChinaDiyLayout3(isPreview)
                    : getDualDigitalGeneralDiyLayout3(isPreview);
            }
            // "isForApDisplay" is read only on this path, so only callers that can reach it need
            // to supply the key.
            boolean isForAp = (Boolean) params.get("isForApDisplay");
            boolean isShowDate2 = themeInfo.isShowDate();
            if (isPreview) {
                if (isForAp) {
                    return R.layout.setting_style_single_digital_clock_diy3;
                }
                return R.layout.setting_style_single_digital_clock_diy3_prev;
            } else if (!HalfFoldUtil.isHalfFoldState() || !isShowDate2) {
                return R.layout.style_single_digital_clock;
            } else {
                return R.layout.style_single_half_fold_forest_digital_clock;
            }
        } else {
            // The final phase always returns a layout, so -1 reaches the caller only when
            // themeInfo is null.
            return getLayoutByThemeInfoOnPhaseFinal(isDualMode, isDualChineseMode, themeInfo, isPreview,
                isShowStaticBg);
        }
    }

    /**
     * isHiddenSolidClock receives the caller's isShowStaticBg value. Returns -1 for types outside
     * 5001-5003, 10, 20, 11 and 13, except on no-color products, where every type gets a layout.
     */
    private static int getLayoutByThemeInfoOnPhaseOne(boolean isDualMode, boolean isDualChineseMode,
        HwThemeInfo themeInfo, boolean isPreview, boolean isHiddenSolidClock) {
        int layoutResId;
        boolean isPorsche = true;
        boolean isUsePorscheClock;
        boolean suportReconstruction = false;
        // This check runs before the type switch, so no-color products ignore the theme type.
        if (CommonUtils.isSensorhubNoColorProduct()) {
            return getNoColorLayout(isDualMode, isDualChineseMode);
        }
        boolean isEarthStyle = false;

        // The earth-background style of type 11 forces the Porsche clock even when the theme's
        // Porsche-font flag is off, as long as the product is Porsche/UD and localized numerals
        // are not in use.
        if (themeInfo.getType() == 11) {
            if ("digitAndEarthBackground".equals(themeInfo.getStyleName())) {
                isEarthStyle = true;
            }
        }

        if (!CoverCfg.isPorscheOrUdProduct() || useLocalizedNum() || (!isEarthStyle && !themeInfo.getIsUsePorscheFont(themeInfo)))
        {
            isUsePorscheClock = false;
        }
        else
        {
            isUsePorscheClock = true;
        }

        // suportReconstruction is true only for the "onlineClock" style; it fills the isOnline
        // slot of the layout helpers.
        if ("onlineClock".equals(themeInfo.getStyleName())) {
            suportReconstruction = true;
        }
        // isPorsche ends up meaning "animationable and reconstruction supported"; it fills the
        // fourth (dynamic) slot of the helpers.
        if (!themeInfo.getAnimationable() || !CommonUtils.isSupportReconstruction()) {
            isPorsche = false;
        }else{
        	isPorsche = true;
        }
        switch (themeInfo.getType()) {
            case 5001:
            case 5002:
            case 5003:
                return R.layout.setting_style_full_screen_clock;
            case 10:
            case 20:
                // Types 10 and 20 pass false for every flag, so they never get dynamic preview
                // variants. Tablets use the simple layouts.
                layoutResId = isDualMode ? isDualChineseMode
                    ? TabletUtils.isTabletProduct() ? getDualSimpleDigitalChinaLayout(isPreview, false, false, false)
                    : getDualDigitalChinaLayout(isPreview, false, false, false)
                    : TabletUtils.isTabletProduct() ? getDualSimpleDigitalGeneralLayout(isPreview, false, false, false)
                    : getDualDigitalGeneralLayout(isPreview, false, false, false)
                    : TabletUtils.isTabletProduct() ? getSimpleSingleDigitalLayout(isPreview, false, false, false)
                    : getSingleDigitalLayout(isPreview, false, false, false);
                break;
            case 11:
                layoutResId = isDualMode ? isDualChineseMode
                    ? isUsePorscheClock ? getDualDigitalPorscheChinaLayout(isPreview, isHiddenSolidClock,
                    suportReconstruction, isPorsche)
                    : getDualDigitalChinaLayout(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche)
                    : isUsePorscheClock ? getDualDigitalPorscheLayout(isPreview, isHiddenSolidClock,
                    suportReconstruction, isPorsche)
                    : getDualDigitalGeneralLayout(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche)
                    : isUsePorscheClock ? getSinglePorscheDigitalLayout(isPreview, isHiddenSolidClock,
                    suportReconstruction, isPorsche)
                    : getSingleDigitalLayout(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche);
                break;
            case 13:
                layoutResId = isDualMode ? isDualChineseMode
                    ? getDualDigitalChinaLayout3(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche)
                    : getDualDigitalGeneralLayout3(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche)
                    : getSingleDigitalLayout3(isPreview, isHiddenSolidClock, suportReconstruction, isPorsche);
                break;
            default:
                layoutResId = -1;
                break;
        }
        return layoutResId;
    }

    /**
     * ABC products are checked first, so their dual and single choices override the generic ones
     * below. The vertical big-bold variant exists only for single mode.
     */
    private static int getFullScreenLayout(boolean isDualMode, HwThemeInfo themeInfo) {
        boolean isUseUdFont = isUseUdFont(themeInfo);
        if (CommonUtils.isABCProduct()) {
            return getFullScreenLayoutForABC(isDualMode, isUseUdFont, themeInfo.getType());
        } else if (isDualMode) {
            return isUseUdFont ? R.layout.setting_dual_full_screen_clock_rs
                : ScreenParaUtils.isFoldableProductExpandState() ? R.layout.setting_fold_dual_full_screen_clock
                    : R.layout.setting_dual_full_screen_clock;
        } else if (BigBoldUtil.isVerticalClockStyle(themeInfo)) {
            return isUseUdFont ? R.layout.setting_style_full_screen_vertical_big_bold_clock_ud
                : R.layout.setting_style_full_screen_vertical_big_bold_clock;
        } else {
            return isUseUdFont ? R.layout.setting_style_full_screen_clock_ud
                : R.layout.setting_style_full_screen_clock;
        }
    }

    private static int getFullScreenLayoutForABC(boolean isDualMode, boolean isUseUdFont, int themeType) {
        // The Porsche full-screen layout needs all three conditions: single mode, UD font and type
        // 2001. It is checked before the A-state split.
        if (!isDualMode && isUseUdFont && themeType == 2001) {
            return R.layout.setting_style_full_screen_clock_porsche;
        }
        if (ABCProductUtils.isAState()) {
            return isDualMode ? R.layout.setting_dual_full_screen_clock_rs_smallclockspacing
                : R.layout.setting_style_full_screen_clock_rs_abc;
        }
        return isDualMode ? R.layout.setting_fold_dual_full_screen_clock : R.layout.setting_fold_full_screen_clock;
    }

    /**
     * No-color layouts are always the non-preview form with every flag false, whatever the
     * caller's preview state.
     */
    private static int getNoColorLayout(boolean isDualMode, boolean isDualChineseMode) {
        boolean isUsePoscheStyle = isNoColorPorscheClock();
        if (isDualMode) {
            return isDualChineseMode ? isUsePoscheStyle ? getDualDigitalPorscheChinaLayout(false,
                false, false, false) : getDualDigitalChinaLayout(false, false, false, false)
                : isUsePoscheStyle ? getDualDigitalPorscheLayout(false, false, false, false)
                : getDualDigitalGeneralLayout(false, false, false, false);
        }
        return isUsePoscheStyle ? getSinglePorscheDigitalLayout(false, false, false, false)
            : getSingleDigitalLayout(false, false, false, false);
    }

    private static int getLayoutByThemeInfoOnPhaseTwo(boolean isDualMode, boolean isDualChineseMode,
        HwThemeInfo themeInfo, boolean isPreview, boolean isHiddenSolidClock) {
        boolean isOnline = "onlineClock".equals(themeInfo.getStyleName());
        boolean isAvatar = themeInfo.getIsAvatar();
        boolean isSupport = themeInfo.getAnimationable() && CommonUtils.isSupportReconstruction();
        switch (themeInfo.getType()) {
            case 1000:
                return isDualMode ? getDualAnalogLayout(isPreview) : getSingleAnalogClockLayout(isPreview);
            case 1021:
                return isDualMode ? isDualChineseMode ? getDualVertical2DigitalChinaLayoutSmall(isPreview)
                    : getDualVertical2DigitalLayoutSmall(isPreview) : getSingleVertical2DigitalLayout(isPreview);
            case 3000:
                return R.layout.style_hollow_out_clock;
            case 14:
            case 201:
                // Number of comma-separated entries; for example, "a,b,c" gives 3. Trailing empty
                // entries are dropped by split, so "a,b," gives 2. Only a count above 1 selects
                // the multi-entry online layout.
                int length = themeInfo.getAnimationNum().split(",").length;
                return isDualMode ? getDualForestDigitalLayout(
                    isPreview, isHiddenSolidClock, isOnline, length, isSupport, isAvatar)
                    : getSingleForestDigitalLayout(isPreview, isHiddenSolidClock, isOnline, length, isSupport, isAvatar);
            case 16:
                return isDualMode ? getDualStarrySkyDigitalLayout(isPreview, isHiddenSolidClock, isSupport)
                    : getSingleStarrySkyDigitalLayout(isPreview, isHiddenSolidClock, isSupport);
            case 18:
                return isDualMode ? getDualSwingAodDigitalLayout(isPreview)
                    : getSingleSwingAodDigitalLayout(isPreview);
            case 23:
                return isDualMode ? getDualSwingFrameLayout(isPreview)
                    : getSingleSwingFrameLayout(isPreview);
            case 101:
                return getVertical1Layout(isPreview,
                    "chinaButterflyClock".equals(themeInfo.getStyleName()), isDualMode, isDualChineseMode, isSupport);
            case 102:
                return isDualMode ? isDualChineseMode
                    ? getDualVertical2DigitalChinaLayout(isPreview) : getDualVertical2DigitalLayout(isPreview)
                    : getSingleVertical2DigitalLayout(isPreview);
            default:
                return -1;
        }
    }

    private static int getLayoutByThemeInfoOnPhaseThree(boolean isDualMode, HwThemeInfo themeInfo, boolean isPreview) {
        switch (themeInfo.getType()) {
            case 19:
            case 22:
            case 2001:
                // Types 19, 22 and 2001 share the full-screen choice; the type itself only matters
                // on ABC products.
                return getFullScreenLayout(isDualMode, themeInfo);
            case 21:
                // Preview takes precedence over the half-fold state.
                return isPreview ? R.layout.settings_style_single_half_screen_center_datetime_clock
                    : HalfFoldUtil.isHalfFoldState() ? R.layout.style_single_half_fold_forest_digital_clock
                    : R.layout.style_single_half_screen_center_datetime_clock;
            case 212:
                return MagazineThemeUtil.isFullScreenPicAlbumAod(themeInfo)
                    ? R.layout.settings_style_single_fullscreen_pic_album
                    : R.layout.settings_style_single_fullscreen_center_datetime_clock;
            default:
                return -1;
        }
    }

    /**
     * All three conditions must hold: ultimate product, full-screen AOD support, and a full-screen
     * layout type.
     */
    public static boolean isUseUdFont(HwThemeInfo themeInfo) {
        return CoverCfg.isUltimateProduct() && CommonUtils.isSupportFullScreenAod() && FullScreenUtil
            .isUseFullScreenLayoutType(themeInfo);
    }

    /**
     * Catch-all phase. Any type not matched here falls back to the plain digital layouts, so it
     * never returns -1.
     */
    private static int getLayoutByThemeInfoOnPhaseFinal(boolean isDualMode, boolean isDualChineseMode,
        HwThemeInfo themeInfo, boolean isPreview, boolean isHiddenSolidClock) {
        String style = themeInfo.getStyleName();
        boolean isOnline = "onlineClock".equals(style);
        boolean isAnimationable = themeInfo.getAnimationable();
        boolean isSupport = false;
        if (isAnimationable && CommonUtils.isSupportReconstruction()) {
            isSupport = true;
        }
        switch (themeInfo.getType()) {
            case 103:
                // Child type 5 affects only the single-mode layout; dual mode ignores it.
                boolean isRawImgCtrl = themeInfo.getChildType() == 5;
                return isDualMode ? isDualChineseMode
                    ? getDualVertical3DigitalChinaLayout(isPreview, isHiddenSolidClock, isOnline, isSupport)
                    : getDualVertical3DigitalLayout(isPreview, isHiddenSolidClock, isOnline, isSupport) :
                    getSingleVertical3DigitalLayout(isPreview, isHiddenSolidClock, isOnline, isSupport, isRawImgCtrl);
            case 104:
                return isDualMode ? isDualChineseMode ? getDualVertical4DigitalChinaLayout(isPreview) :
                    getDualVertical4DigitalLayout(isPreview) : getSingleVertical4DigitalLayout(isPreview);
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
                return getSingleArtSignatureLayout(isDualMode, isPreview);
            case 200:
                // Type 200 decides the Porsche clock through isUsePorscheClock(themeInfo), not
                // through the phase-one rule, and always passes false flags.
                return isDualMode ? isDualChineseMode
                    ? isUsePorscheClock(themeInfo) ? getDualDigitalPorscheChinaLayout(isPreview,
                    false, false, false) : getDualDigitalChinaLayout(isPreview, false, false, false)
                    : isUsePorscheClock(themeInfo) ? getDualDigitalPorscheLayout(isPreview,
                    false, false, false) : getDualDigitalGeneralLayout(isPreview, false, false, false)
                    : isUsePorscheClock(themeInfo) ? getSinglePorscheDigitalLayout(isPreview, false, false, false)
                    : getSingleDigitalLayout(isPreview, false, false, false);
            default:
                // These types go to getDiyOrLongTakeLayout; each id listed here is matched by a
                // case there.
                switch (themeInfo.getType()) {
                    case 15:
                    case 17:
                    case 152:
                    case 153:
                    case 172:
                    case 173:
                    case 191:
                    case 192:
                    case 193:
                        return getDiyOrLongTakeLayout(isDualMode, isPreview, themeInfo, isDualChineseMode);
                    default:
                        return isDualMode ? isDualChineseMode
                            ? getDualDigitalChinaLayout(isPreview, false, false, false)
                            : getDualDigitalGeneralLayout(isPreview, false, false, false)
                            : getSingleDigitalLayout(isPreview, false, false, false);
                }
        }
    }

    private static int getDiyOrLongTakeLayout(boolean isDualMode, boolean isPreview,
        HwThemeInfo themeInfo, boolean isDualChineseMode) {
        switch (themeInfo.getType()) {
            case 15:
            case 17:
            case 191:
                return isDualMode ? getDualPersonalityPictureLayout(isPreview)
                    : getSinglePersonalityPictureLayout(isPreview);
            case 152:
            case 172:
            case 192:
                return isDualMode ? isDualChineseMode ? getDualDigitalChinaDiyLayout2(isPreview)
                    : getDualDigitalDiyLayout2(isPreview) : getSingleDigitalDiyLayout2(isPreview);
            case 153:
            case 173:
            case 193:
                return isDualMode ? isDualChineseMode ? getDualDigitalChinaDiyLayout3(isPreview)
                    : getDualDigitalGeneralDiyLayout3(isPreview) : getSingleDigitalDiyLayout3(isPreview);
            default:
                return isDualMode ? getDualPersonalityPictureLayout(isPreview)
                    : getSinglePersonalityPictureLayout(isPreview);
        }
    }

	/**
	 * Preview wins over half-fold. When not previewing, half-fold with the date shown uses the
	 * shared half-fold forest layout. This pattern repeats in the DIY and swing helpers below.
	 */
	private static int getSingleDigitalDiyLayout3(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_single_digital_clock_diy3;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		return R.layout.style_single_digital_clock;
	}

	private static int getDualDigitalGeneralDiyLayout3(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_digital_clock_general_diy3;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_digital_clock_general;
	}

	private static int getDualDigitalChinaDiyLayout3(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_digital_clock_china_diy3;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_digital_clock_china;
	}

	private static int getDualDigitalChinaDiyLayout2(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_digital_clock_china_diy2;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_digital_clock_china_diy2;
	}

	private static int getDualDigitalDiyLayout2(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_digital_clock_general_diy2;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_digital_clock_general_diy2;
	}

	private static int getSingleDigitalDiyLayout2(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_single_digital_clock_diy2;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		return R.layout.style_single_digital_clock_diy2;
	}

	private static int getVertical1Layout(boolean isPreview, boolean isButterflyStyle, boolean isDualMode,
			boolean isDualChineseMode, boolean isRecons) {
		if (isRecons) {
			if (isDualMode) {
				return isDualChineseMode ?
						isButterflyStyle ?
								getDualVertical5DigitalButterflyLayout(isPreview) :
								getDualVertical5DigitalChinaLayout(isPreview) :
						getDualVertical5DigitalLayout(isPreview);
			}

			return isButterflyStyle ?
					getSingleVertical5DigitalButterflyLayout(isPreview) :
					getSingleVertical5DigitalLayout(isPreview);
		}

		if (isDualMode) {
			return isDualChineseMode ?
					getDualVerticalDigitalChinaLayout(isPreview) :
					getDualVerticalDigitalLayout(isPreview);
		}

		return getSingleVerticalDigitalLayout(isPreview);
	}

	/**
	 * The first three checks cover every non-preview case, so from the dynamic check on, isPreview
	 * is always true. When not previewing, half-fold without the date gives the same layout as not
	 * half-fold.
	 */
	private static int getSingleForestDigitalLayout(boolean isPreview, boolean isHiddenSolidClock, boolean isOnline,
			int gifNum, boolean isSupport, boolean isAvatar) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_single_forest_digital_clock;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_single_forest_digital_clock;
		}

		// Dynamic preview needs the static background off and animation support. Avatar is checked
		// before online, so an avatar theme never gets an online layout.
		if (!isHiddenSolidClock && isSupport) {
			if (isAvatar) {
				return R.layout.setting_style_single_avatar_digital_clock;
			}

			if (isOnline) {
				// More than one animation entry selects the multi-entry online layout; a count of
				// 1 selects the "_one" variant.
				if (gifNum > 1) {
					return R.layout.setting_style_single_forest_digital_dynamic_clock_online;
				}

				return R.layout.setting_style_single_forest_digital_dynamic_clock_online_one;
			}

			return R.layout.setting_style_single_forest_digital_dynamic_clock;
		}

		return R.layout.setting_style_single_forest_digital_clock;
	}

	/**
	 * Dual counterpart of getSingleForestDigitalLayout, with the same precedence: non-preview
	 * cases first, then avatar, online and entry count.
	 */
	private static int getDualForestDigitalLayout(boolean isPreview, boolean isHiddenSolidClock, boolean isOnline,
			int gifNum, boolean isSupport, boolean isAvatar) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_dual_forest_digital_clock;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_dual_forest_digital_clock;
		}

		if (!isHiddenSolidClock && isSupport) {
			if (isAvatar) {
				return R.layout.setting_style_dual_avatar_digital_clock;
			}

			if (isOnline) {
				if (gifNum > 1) {
					return R.layout.setting_style_dual_forest_digital_dynamic_clock_online;
				}

				return R.layout.setting_style_dual_forest_digital_dynamic_clock_online_one;
			}

			return R.layout.setting_style_dual_forest_digital_dynamic_clock;
		}

		return R.layout.setting_style_dual_forest_digital_clock;
	}

	private static int getSingleSwingFrameLayout(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_single_forest_digital_swing_frame_aod;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		return R.layout.style_single_forest_digital_clock;
	}

	private static int getDualSwingFrameLayout(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_forest_digital_swing_frame_aod;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_forest_digital_clock;
	}

	private static int getSingleSwingAodDigitalLayout(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_single_forest_digital_clock_swing_aod;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		return R.layout.style_single_forest_digital_clock;
	}

	private static int getDualSwingAodDigitalLayout(boolean isPreview) {
		if (isPreview) {
			return R.layout.setting_style_dual_forest_digital_clock_swing_aod;
		}

		if (HalfFoldUtil.isHalfFoldState() && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		return R.layout.style_dual_forest_digital_clock;
	}

	/**
	 * Same non-preview handling as the forest layouts; the static preview falls back to the forest
	 * preview layout.
	 */
	private static int getSingleStarrySkyDigitalLayout(boolean isPreview, boolean isHiddenSolidClock,
			boolean isSupport) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_single_forest_digital_clock;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_single_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_single_forest_digital_clock;
		}

		if (!isHiddenSolidClock && isSupport) {
			return R.layout.setting_style_single_starrysky_digital_dynamic_clock;
		}

		return R.layout.setting_style_single_forest_digital_clock;
	}

	private static int getDualStarrySkyDigitalLayout(boolean isPreview, boolean isHiddenSolidClock, boolean isSupport) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_dual_forest_digital_clock;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_dual_forest_digital_clock;
		}

		if (!isHiddenSolidClock && isSupport) {
			return R.layout.setting_style_dual_starrysky_digital_dynamic_clock;
		}

		return R.layout.setting_style_dual_forest_digital_clock;
	}

	/**
	 * isOnline and isLightOff receive phase one's suportReconstruction and isPorsche values.
	 * Non-preview handling matches the forest layouts; the dynamic preview needs isLightOff true
	 * and the static background off.
	 */
	private static int getDualDigitalGeneralLayout(boolean isPreview, boolean isHiddenSolidClock, boolean isOnline,
			boolean isLightOff) {
		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && !isShowDate()) {
			return R.layout.style_dual_digital_clock_general;
		}

		if (!isPreview && (HalfFoldUtil.isHalfFoldState()) && isShowDate()) {
			return R.layout.style_dual_half_fold_forest_digital_clock;
		}

		if (!isPreview && !(HalfFoldUtil.isHalfFoldState())) {
			return R.layout.style_dual_digital_clock_general;
		}

		if (!isHiddenSolidClock && isLightOff) {
			if (isOnline) {
				return R.layout.setting_style_dual_digital_clock_general_dynamic_online;
			}

			return R.layout.setting_style_dual_digital_clock_general_dynamic;
		}

		return R.layout.setting_style_dual_digital_clock_general;
	}

}
