/*
 * Checks user text against per-style length and character rules, and turns text into
 * always-on-display bitmaps. getInputStrState reports one status code per input. The handwriting,
 * graffiti and circle creators split the text into lines and look up each character, by char code,
 * in static tables that map characters to drawable ids (and, for handwriting, horizontal glyph
 * bounds). Those rows go into a SignatureAodParameters builder, and the matching renderer's
 * createAod draws the bitmap. The tables are filled lazily on first use inside a block
 * synchronized on the renderer class, so each is built once and renders of one style never
 * overlap.
 */
package com.huawei.aod.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Size;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.huawei.aod.R;
import com.huawei.aod.algorithm.graphicsaod.CircleSignatureAod;
import com.huawei.aod.algorithm.graphicsaod.DynamicLayoutAod;
import com.huawei.aod.algorithm.graphicsaod.GraffitiSignatureAod;
import com.huawei.aod.algorithm.graphicsaod.GraphicsAod;
import com.huawei.aod.algorithm.graphicsaod.GraphicsElement;
import com.huawei.aod.algorithm.graphicsaod.HandWritingSignatureAod;
import com.huawei.aod.algorithm.graphicsaod.SignatureAodParameters;
import com.huawei.aod.algorithm.graphicsaod.SmartColorGraphicsAod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 息屏显图形算法/资源工具类
 *
 */
public class AodTool {
    /**
     * Return codes of getInputStrState. MAX_LENGTH_30, MAX_LENGTH_50 and MAX_LENGTH_100 are also
     * returned as codes, and because they differ from 0, 1 and 2, a caller can tell a length
     * overflow from the other states by value alone.
     */
    public static final int EMPTY = 0;

    public static final int VALID = 1;

    public static final int HAS_INVALID_CHAR = 2;

    /**
     * The length limits are compared against String.length(), which counts UTF-16 units, so a
     * character outside the basic plane counts as two.
     */
    public static final int MAX_LENGTH_64 = 64;

    public static final int MAX_LENGTH_50 = 50;

    public static final int MAX_LENGTH_30 = 30;

    public static final int MAX_LENGTH_100 = 100;

    /**
     * Style ids used by the switches in getInputStrState and isInputStrValid; any other id passes
     * getInputStrState as VALID with no character check.
     */
    public static final int GRAFFITI_AOD = 1;

    public static final int HANDWRITING_AOD = 2;

    public static final int CIRCLE_AOD = 3;

    public static final int DYNAMIC_AOD = 4;

    public static final int HOLLOW_OUT_AOD = 5;

    /**
     * A single space. getInputStrState strips it to detect blank input, and the handwriting and
     * graffiti creators put it in place of an empty line so that line still yields one space
     * glyph.
     */
    private static final String EMPTY_STRING = " ";

    /**
     * Inclusive first and last char codes of a contiguous ASCII run. appendAsciiAndResId and
     * putAsciiAndXrange derive the run length as last - first + 1 ('9' - '0' + 1 = 10) and read
     * that many entries from the matching table.
     */
    private static final int[] NUM_ASCII_START_END = new int[] { '0', '9' };

    private static final int[] LOWER_CASE_ASCII_START_END = new int[] { 'a', 'z' };

    private static final int[] UPPER_CASE_ASCII_START_END = new int[] { 'A', 'Z' };

    /**
     * The seventeen punctuation characters that have glyphs. Every *_PUNCTUATION_RES_ID array and
     * HW_PUNCTUATION_X_RANGE is index-aligned with this list, so a character added here needs its
     * entry at the same index in each of them.
     */
    private static final int[] PUNCTUATION_ASCII = new int[] { ' ', '!', '"', '#', '$', '&', '\'', '(', ')', ',', '-',
        '.', '/', ':', ';', '?', '@' };

    private static final float HW_BASE_LINE_SCALE = 0.77f;

    private static final int HW_DECORATION_RES_ID = R.drawable.deco;

    private static final int HW_ELLIPSES_RES_ID = R.drawable.hw_ellipsis;

    /**
     * Ordered '0' to '9': entry i is the glyph for char code '0' + i, as paired by
     * appendAsciiAndResId.
     */
    private static final int[] HW_NUM_RES_ID = new int[] { R.drawable.hw_0, R.drawable.hw_1, R.drawable.hw_2,
        R.drawable.hw_3, R.drawable.hw_4, R.drawable.hw_5, R.drawable.hw_6, R.drawable.hw_7, R.drawable.hw_8,
        R.drawable.hw_9 };

    /**
     * Ordered 'a' to 'z' with 26 entries; a reordered entry moves every later letter onto the
     * wrong glyph, and fewer than 26 entries makes appendAsciiAndResId index past the end.
     */
    private static final int[] HW_LOWER_CASE_RES_ID = new int[] { R.drawable.hw_l_a, R.drawable.hw_l_b,
        R.drawable.hw_l_c, R.drawable.hw_l_d, R.drawable.hw_l_e, R.drawable.hw_l_f, R.drawable.hw_l_g, R.drawable.hw_l_h,
        R.drawable.hw_l_i, R.drawable.hw_l_j, R.drawable.hw_l_k, R.drawable.hw_l_l, R.drawable.hw_l_m,
        R.drawable.hw_l_n, R.drawable.hw_l_o, R.drawable.hw_l_p, R.drawable.hw_l_q, R.drawable.hw_l_r,
        R.drawable.hw_l_s, R.drawable.hw_l_t, R.drawable.hw_l_u, R.drawable.hw_l_v, R.drawable.hw_l_w,
        R.drawable.hw_l_x, R.drawable.hw_l_y, R.drawable.hw_l_z };

    private static final int[] HW_UPPER_CASE_RES_ID = new int[] { R.drawable.hw_u_a, R.drawable.hw_u_b,
        R.drawable.hw_u_c, R.drawable.hw_u_d, R.drawable.hw_u_e, R.drawable.hw_u_f, R.drawable.hw_u_g, R.drawable.hw_u_h,
        R.drawable.hw_u_i, R.drawable.hw_u_j, R.drawable.hw_u_k, R.drawable.hw_u_l, R.drawable.hw_u_m,
        R.drawable.hw_u_n, R.drawable.hw_u_o, R.drawable.hw_u_p, R.drawable.hw_u_q, R.drawable.hw_u_r,
        R.drawable.hw_u_s, R.drawable.hw_u_t, R.drawable.hw_u_u, R.drawable.hw_u_v, R.drawable.hw_u_w,
        R.drawable.hw_u_x, R.drawable.hw_u_y, R.drawable.hw_u_z };

    private static final int[] HW_PUNCTUATION_RES_ID = new int[] { R.drawable.hw_space, R.drawable.hw_exclamation,
        R.drawable.hw_quotation, R.drawable.hw_hashtag, R.drawable.hw_dollar, R.drawable.hw_and,
        R.drawable.hw_apostrophe, R.drawable.hw_open_parenthesis, R.drawable.hw_close_parenthesis, R.drawable.hw_comma,
        R.drawable.hw_minus, R.drawable.hw_dot, R.drawable.hw_slash, R.drawable.hw_colon, R.drawable.hw_semicolon,
        R.drawable.hw_question, R.drawable.hw_email_symbol };

    /**
     * Flattened left/right pairs for '0'..'9', in units of a 74-wide glyph. Pair i sits at indices
     * 2i and 2i+1, so '0' spans 23..51. putAsciiAndXrange divides the table in place on first use,
     * after which '0' spans about 0.311..0.689.
     */
    private static final float[] HW_NUM_X_RANGE = new float[] { 23, 51, 26, 48, 22, 52, 22, 53, 23, 52, 22, 53, 27, 47,
        25, 49, 25, 49, 24, 50 };

    private static final float[] HW_LOWER_CASE_X_RANGE = new float[] { 27, 48, 28, 47, 27, 47, 25, 49, 28, 47, 29, 45,
        28, 46, 26, 48, 29, 45, 32, 42, 27, 47, 28, 46, 21, 54, 25, 49, 28, 46, 26, 49, 29, 46, 26, 48, 28, 46, 29, 46,
        26, 48, 29, 45, 25, 49, 26, 48, 28, 46, 27, 47 };

    private static final float[] HW_UPPER_CASE_X_RANGE = new float[] { 24, 50, 21, 53, 22, 52, 20, 54, 24, 51, 24, 50,
        21, 53, 23, 51, 23, 51, 22, 52, 19, 53, 19, 55, 20, 54, 20, 52, 21, 53, 21, 53, 21, 53, 18, 56, 23, 51, 28, 46,
        23, 51, 25, 49, 16, 58, 25, 49, 22, 52, 24, 50 };

    /**
     * Same units as the flat tables, but already one row per PUNCTUATION_ASCII entry;
     * initHandwritingXrange divides each row in place and stores that row object in
     * HW_ASCII_X_RANGE.
     */
    private static final float[][] HW_PUNCTUATION_X_RANGE = new float[][] { { 26, 49 }, { 14, 61 }, { 23, 51 },
        { 15, 59 }, { 14, 60 }, { 16, 59 }, { 28, 47 }, { 18, 55 }, { 19, 56 }, { 24, 50 }, { 22, 53 }, { 24, 50 },
        { 18, 57 }, { 23, 51 }, { 23, 52 }, { 13, 61 }, { 14, 60 } };

    /**
     * Maps char codes to handwriting glyph ids; filled once by initHandwritingResId.
     * SparseIntArray.get returns 0 for a char with no entry, and that 0 is passed on as the
     * resource id.
     */
    private static final SparseIntArray HW_ASCII_RES_ID = new SparseIntArray();

    /**
     * Maps char codes to normalized {left, right} bounds for handwriting; SparseArray.get yields
     * null for chars not covered.
     */
    private static final SparseArray<float[]> HW_ASCII_X_RANGE = new SparseArray<>();

    /**
     * Divided in place by HW_RELATED_WIDTH at the end of the first initHandwritingXrange, so until
     * the first handwriting render it holds the raw 24..50.
     */
    private static final float[] HW_ELLIPSES_X_RANGE = new float[] { 24, 50 };

    private static final float HW_LINE_SPACING_SCALE = 0.0f;

    /**
     * Divisor that turns the raw x-range tables into fractions of glyph width. Because the
     * division happens in place, a second normalization pass would shrink every value by another
     * factor of 74; the size() guard in initHandwritingXrange keeps it to one pass.
     */
    private static final int HW_RELATED_WIDTH = 74;

    private static final int[] GA_NUM_RES_ID = new int[] {R.drawable.ga_0, R.drawable.ga_1, R.drawable.ga_2,
        R.drawable.ga_3, R.drawable.ga_4, R.drawable.ga_5, R.drawable.ga_6, R.drawable.ga_7, R.drawable.ga_8,
        R.drawable.ga_9};

    private static final int[] GA_LOWER_CASE_RES_ID = new int[] { R.drawable.ga_l_a, R.drawable.ga_l_b,
        R.drawable.ga_l_c, R.drawable.ga_l_d, R.drawable.ga_l_e, R.drawable.ga_l_f, R.drawable.ga_l_g, R.drawable.ga_l_h,
        R.drawable.ga_l_i, R.drawable.ga_l_j, R.drawable.ga_l_k, R.drawable.ga_l_l, R.drawable.ga_l_m,
        R.drawable.ga_l_n, R.drawable.ga_l_o, R.drawable.ga_l_p, R.drawable.ga_l_q, R.drawable.ga_l_r,
        R.drawable.ga_l_s, R.drawable.ga_l_t, R.drawable.ga_l_u, R.drawable.ga_l_v, R.drawable.ga_l_w,
        R.drawable.ga_l_x, R.drawable.ga_l_y, R.drawable.ga_l_z };

    private static final int[] GA_UPPER_CASE_RES_ID = new int[] { R.drawable.ga_u_a, R.drawable.ga_u_b,
        R.drawable.ga_u_c, R.drawable.ga_u_d, R.drawable.ga_u_e, R.drawable.ga_u_f, R.drawable.ga_u_g, R.drawable.ga_u_h,
        R.drawable.ga_u_i, R.drawable.ga_u_j, R.drawable.ga_u_k, R.drawable.ga_u_l, R.drawable.ga_u_m,
        R.drawable.ga_u_n, R.drawable.ga_u_o, R.drawable.ga_u_p, R.drawable.ga_u_q, R.drawable.ga_u_r,
        R.drawable.ga_u_s, R.drawable.ga_u_t, R.drawable.ga_u_u, R.drawable.ga_u_v, R.drawable.ga_u_w,
        R.drawable.ga_u_x, R.drawable.ga_u_y, R.drawable.ga_u_z };

    private static final int[] GA_PUNCTUATION_RES_ID = new int[] { R.drawable.ga_space, R.drawable.ga_exclamation,
        R.drawable.ga_quotation, R.drawable.ga_hashtag, R.drawable.ga_dollar, R.drawable.ga_and,
        R.drawable.ga_apostrophe, R.drawable.ga_open_parenthesis, R.drawable.ga_close_parenthesis, R.drawable.ga_comma,
        R.drawable.ga_minus, R.drawable.ga_dot, R.drawable.ga_slash, R.drawable.ga_colon, R.drawable.ga_semicolon,
        R.drawable.ga_question, R.drawable.ga_email_symbol };

    /**
     * The stroke (_s) and background (_b) tables mirror the fill tables index for index, so
     * initGraffitiResId can build three maps with identical keys and one char yields three
     * parallel ids.
     */
    private static final int[] GA_STROKE_NUM_RES_ID = new int[] { R.drawable.ga_0_s, R.drawable.ga_1_s,
        R.drawable.ga_2_s, R.drawable.ga_3_s, R.drawable.ga_4_s, R.drawable.ga_5_s, R.drawable.ga_6_s,
        R.drawable.ga_7_s, R.drawable.ga_8_s, R.drawable.ga_9_s };

    private static final int[] GA_STROKE_LOWER_CASE_RES_ID = new int[] { R.drawable.ga_l_a_s, R.drawable.ga_l_b_s,
        R.drawable.ga_l_c_s, R.drawable.ga_l_d_s, R.drawable.ga_l_e_s, R.drawable.ga_l_f_s, R.drawable.ga_l_g_s,
        R.drawable.ga_l_h_s, R.drawable.ga_l_i_s, R.drawable.ga_l_j_s, R.drawable.ga_l_k_s, R.drawable.ga_l_l_s,
        R.drawable.ga_l_m_s, R.drawable.ga_l_n_s, R.drawable.ga_l_o_s, R.drawable.ga_l_p_s, R.drawable.ga_l_q_s,
        R.drawable.ga_l_r_s, R.drawable.ga_l_s_s, R.drawable.ga_l_t_s, R.drawable.ga_l_u_s, R.drawable.ga_l_v_s,
        R.drawable.ga_l_w_s, R.drawable.ga_l_x_s, R.drawable.ga_l_y_s, R.drawable.ga_l_z_s };

    private static final int[] GA_STROKE_UPPER_CASE_RES_ID = new int[] { R.drawable.ga_u_a_s, R.drawable.ga_u_b_s,
        R.drawable.ga_u_c_s, R.drawable.ga_u_d_s, R.drawable.ga_u_e_s, R.drawable.ga_u_f_s, R.drawable.ga_u_g_s,
        R.drawable.ga_u_h_s, R.drawable.ga_u_i_s, R.drawable.ga_u_j_s, R.drawable.ga_u_k_s, R.drawable.ga_u_l_s,
        R.drawable.ga_u_m_s, R.drawable.ga_u_n_s, R.drawable.ga_u_o_s, R.drawable.ga_u_p_s, R.drawable.ga_u_q_s,
        R.drawable.ga_u_r_s, R.drawable.ga_u_s_s, R.drawable.ga_u_t_s, R.drawable.ga_u_u_s, R.drawable.ga_u_v_s,
        R.drawable.ga_u_w_s, R.drawable.ga_u_x_s, R.drawable.ga_u_y_s, R.drawable.ga_u_z_s };

    /**
     * The first entry reuses the plain ga_space glyph, as GA_BACKGROUND_PUNCTUATION_RES_ID does,
     * so a space has the same id in the fill, stroke and background rows.
     */
    private static final int[] GA_STROKE_PUNCTUATION_RES_ID = new int[] { R.drawable.ga_space,
        R.drawable.ga_exclamation_s, R.drawable.ga_quotation_s, R.drawable.ga_hashtag_s, R.drawable.ga_dollar_s,
        R.drawable.ga_and_s, R.drawable.ga_apostrophe_s, R.drawable.ga_open_parenthesis_s,
        R.drawable.ga_close_parenthesis_s, R.drawable.ga_comma_s, R.drawable.ga_minus_s, R.drawable.ga_dot_s,
        R.drawable.ga_slash_s, R.drawable.ga_colon_s, R.drawable.ga_semicolon_s, R.drawable.ga_question_s,
        R.drawable.ga_email_symbol_s };

    private static final int[] GA_BACKGROUND_NUM_RES_ID = new int[] { R.drawable.ga_0_b, R.drawable.ga_1_b,
        R.drawable.ga_2_b, R.drawable.ga_3_b, R.drawable.ga_4_b, R.drawable.ga_5_b, R.drawable.ga_6_b,
        R.drawable.ga_7_b, R.drawable.ga_8_b, R.drawable.ga_9_b };

    private static final int[] GA_BACKGROUND_LOWER_CASE_RES_ID = new int[] { R.drawable.ga_l_a_b, R.drawable.ga_l_b_b,
        R.drawable.ga_l_c_b, R.drawable.ga_l_d_b, R.drawable.ga_l_e_b, R.drawable.ga_l_f_b, R.drawable.ga_l_g_b,
        R.drawable.ga_l_h_b, R.drawable.ga_l_i_b, R.drawable.ga_l_j_b, R.drawable.ga_l_k_b, R.drawable.ga_l_l_b,
        R.drawable.ga_l_m_b, R.drawable.ga_l_n_b, R.drawable.ga_l_o_b, R.drawable.ga_l_p_b, R.drawable.ga_l_q_b,
        R.drawable.ga_l_r_b, R.drawable.ga_l_s_b, R.drawable.ga_l_t_b, R.drawable.ga_l_u_b, R.drawable.ga_l_v_b,
        R.drawable.ga_l_w_b, R.drawable.ga_l_x_b, R.drawable.ga_l_y_b, R.drawable.ga_l_z_b };

    private static final int[] GA_BACKGROUND_UPPER_CASE_RES_ID = new int[] { R.drawable.ga_u_a_b, R.drawable.ga_u_b_b,
        R.drawable.ga_u_c_b, R.drawable.ga_u_d_b, R.drawable.ga_u_e_b, R.drawable.ga_u_f_b, R.drawable.ga_u_g_b,
        R.drawable.ga_u_h_b, R.drawable.ga_u_i_b, R.drawable.ga_u_j_b, R.drawable.ga_u_k_b, R.drawable.ga_u_l_b,
        R.drawable.ga_u_m_b, R.drawable.ga_u_n_b, R.drawable.ga_u_o_b, R.drawable.ga_u_p_b, R.drawable.ga_u_q_b,
        R.drawable.ga_u_r_b, R.drawable.ga_u_s_b, R.drawable.ga_u_t_b, R.drawable.ga_u_u_b, R.drawable.ga_u_v_b,
        R.drawable.ga_u_w_b, R.drawable.ga_u_x_b, R.drawable.ga_u_y_b, R.drawable.ga_u_z_b };

    private static final int[] GA_BACKGROUND_PUNCTUATION_RES_ID = new int[] { R.drawable.ga_space,
        R.drawable.ga_exclamation_b, R.drawable.ga_quotation_b, R.drawable.ga_hashtag_b, R.drawable.ga_dollar_b,
        R.drawable.ga_and_b, R.drawable.ga_apostrophe_b, R.drawable.ga_open_parenthesis_b,
        R.drawable.ga_close_parenthesis_b, R.drawable.ga_comma_b, R.drawable.ga_minus_b, R.drawable.ga_dot_b,
        R.drawable.ga_slash_b, R.drawable.ga_colon_b, R.drawable.ga_semicolon_b, R.drawable.ga_question_b,
        R.drawable.ga_email_symbol_b };

    /**
     * Filled together by initGraffitiResId, which checks only GA_ASCII_RES_ID's size before
     * filling all three.
     */
    private static final SparseIntArray GA_ASCII_RES_ID = new SparseIntArray();

    private static final SparseIntArray GA_STROKE_ASCII_RES_ID = new SparseIntArray();

    private static final SparseIntArray GA_BACKGROUND_ASCII_RES_ID = new SparseIntArray();

    /**
     * Line spacing passed to the graffiti builder; negative, whereas handwriting and circle pass
     * 0.
     */
    private static final float GA_LINE_SPACING_SCALE = -0.5f;

    private static final int GA_ELLIPSES_RES_ID = R.drawable.ga_ellipses;

    private static final int GA_STROKE_ELLIPSES_RES_ID = R.drawable.ga_ellipses_s;

    private static final int GA_BACKGROUND_ELLIPSES_RES_ID = R.drawable.ga_ellipses_b;

    /**
     * The circle style has digit, upper-case and punctuation tables but no lower-case one;
     * createCircleAod upper-cases the input first so letters still resolve.
     */
    private static final int[] CA_NUM_RES_ID = new int[] { R.drawable.ca_0, R.drawable.ca_1, R.drawable.ca_2,
        R.drawable.ca_3, R.drawable.ca_4, R.drawable.ca_5, R.drawable.ca_6, R.drawable.ca_7, R.drawable.ca_8,
        R.drawable.ca_9 };

    private static final int[] CA_UPPER_CASE_RES_ID = new int[] { R.drawable.ca_u_a, R.drawable.ca_u_b,
        R.drawable.ca_u_c, R.drawable.ca_u_d, R.drawable.ca_u_e, R.drawable.ca_u_f, R.drawable.ca_u_g, R.drawable.ca_u_h,
        R.drawable.ca_u_i, R.drawable.ca_u_j, R.drawable.ca_u_k, R.drawable.ca_u_l, R.drawable.ca_u_m,
        R.drawable.ca_u_n, R.drawable.ca_u_o, R.drawable.ca_u_p, R.drawable.ca_u_q, R.drawable.ca_u_r,
        R.drawable.ca_u_s, R.drawable.ca_u_t, R.drawable.ca_u_u, R.drawable.ca_u_v, R.drawable.ca_u_w,
        R.drawable.ca_u_x, R.drawable.ca_u_y, R.drawable.ca_u_z };

    private static final int[] CA_PUNCTUATION_RES_ID = new int[] { R.drawable.ca_space, R.drawable.ca_exclamation,
        R.drawable.ca_quotation, R.drawable.ca_hashtag, R.drawable.ca_dollar, R.drawable.ca_and,
        R.drawable.ca_apostrophe, R.drawable.ca_open_parenthesis, R.drawable.ca_close_parenthesis, R.drawable.ca_comma,
        R.drawable.ca_minus, R.drawable.ca_dot, R.drawable.ca_slash, R.drawable.ca_colon, R.drawable.ca_semicolon,
        R.drawable.ca_question, R.drawable.ca_email_symbol };

    private static final float CA_LINE_SPACING_SCALE = 0.0f;

    private static final SparseIntArray CA_ASCII_RES_ID = new SparseIntArray();

    private static final int CA_BACKGROUND_DECORATION_RES_ID = R.drawable.ca_bg;

    /**
     * The four corner decorations, passed together to setCornerDecorationResIds in this order.
     */
    private static final int[] CA_CORNER_DECORATION_RES_ID = new int[] { R.drawable.ca_bg_lefttop,
        R.drawable.ca_bg_righttop, R.drawable.ca_bg_leftbottom, R.drawable.ca_bg_rightbottom };

    private AodTool () {
    }


    /**
     * 创建图形息屏显
     *
     */
    public static Bitmap createGraphicsAod(Context context, int graphicsAodMode,
        List<GraphicsElement> elementsList, Bitmap wallpaper) {
        GraphicsAod graphicsAOD;
        // A non-null wallpaper selects SmartColorGraphicsAod. In both cases computeElementsColor
        // runs before createAod, and it receives null when there is no wallpaper.
        if (wallpaper == null) {
            graphicsAOD = new GraphicsAod(context, graphicsAodMode, elementsList);
        } else {
            graphicsAOD = new SmartColorGraphicsAod(context, graphicsAodMode, elementsList);
        }
        graphicsAOD.computeElementsColor(wallpaper);
        return graphicsAOD.createAod();
    }


    /**
     * 获取签名息屏 字符串有效性、合理性
     *
     * @param input 输入字符串
     * @param graphicsAodType 息屏类型：包含签名息屏、涂鸦息屏、动态图层息屏
     * @return 0：字符串为空，长度为0 1：字符串有效 2：字符串包含无效字符 30/50/100：字符串超出对应长度上限
     */
    public static int getInputStrState(String input, int graphicsAodType) {
        return getInputStrState(input, graphicsAodType, true);
    }


    /**
     * 获取签名息屏 字符串有效性、合理性
     *
     * @param input 输入字符串
     * @param graphicsAodType 息屏类型：包含签名息屏、涂鸦息屏、动态图层息屏
     * @param needElements 是否允许中文字符及中文标点
     * @return 0：字符串为空，长度为0 1：字符串有效 2：字符串包含无效字符 30/50/100：字符串超出对应长度上限
     */
    public static int getInputStrState(String input, int graphicsAodType, boolean needElements) {
        // Null and "" both report EMPTY (0) before the style is looked at.
        if (input == null || input.isEmpty()) {
            return 0;
        }

        // Text made only of spaces and the platform line separator ("\n" on Android) also counts
        // as EMPTY: "  \n " strips to "" and returns 0. Tabs and other whitespace are not
        // stripped, so "\t" passes this check.
        if (input.replace(EMPTY_STRING, "").replace(System.lineSeparator(), "").length() == 0) {
            return 0;
        }

        switch (graphicsAodType) {
            // The dynamic style checks characters before length, so overlong text holding a bad
            // character reports HAS_INVALID_CHAR.
            case DYNAMIC_AOD:
                boolean hasInvalidChar = isInputStrValid(input, graphicsAodType, needElements)
                    == HAS_INVALID_CHAR;
                if (hasInvalidChar) {
                    return HAS_INVALID_CHAR;
                }

                // When needElements is true, a single Chinese character per Utils.hasChineseChar
                // lowers the limit from 50 to 30. A 40-char string returns VALID if it holds none,
                // but 30 if it holds one. When needElements is false, the limit is always 50.
                boolean hasChinese = needElements && Utils.hasChineseChar(input);
                if (!hasChinese && input.length() > MAX_LENGTH_50) {
                    return MAX_LENGTH_50;
                }

                if (hasChinese && input.length() > MAX_LENGTH_30) {
                    return MAX_LENGTH_30;
                }

                return VALID;
            case HOLLOW_OUT_AOD:
                if (isInputStrValid(input, graphicsAodType, needElements) == HAS_INVALID_CHAR) {
                    return HAS_INVALID_CHAR;
                }
                if (input.length() > MAX_LENGTH_64) {
                    return VALID;
                }
                return EMPTY;
            // The signature styles test length first, so overlong text returns MAX_LENGTH_100 even
            // if it also holds invalid characters. Otherwise the character check's VALID or
            // HAS_INVALID_CHAR is returned as is.
            case GRAFFITI_AOD:
            case HANDWRITING_AOD:
                if (input.length() > MAX_LENGTH_100) {
                    return MAX_LENGTH_100;
                }
                return isInputStrValid(input, graphicsAodType, needElements);
            // Same order with a 30-char limit: a 31-char string returns 30 whatever its
            // characters.
            case CIRCLE_AOD:
                if (input.length() > MAX_LENGTH_30) {
                    return MAX_LENGTH_30;
                }
                return isInputStrValid(input, graphicsAodType, needElements);
            // Unknown style ids get neither a length nor a character check.
            default:
                return VALID;
        }
    }


    /**
     * Scans char by char and returns HAS_INVALID_CHAR at the first char no predicate accepts, else
     * VALID. It never returns EMPTY, since its only caller rejects empty input first.
     */
    private static int isInputStrValid(String input, int graphicsAodType, boolean needElements) {
        int len = input.length();
        for (int i = 0; i < len; i++) {
            char c = input.charAt(i);
            // Letters and digits per Utils are accepted for every style; the switch only widens
            // that set.
            boolean isValid = Utils.isEnglishChar(c) || Utils.isNumberChar(c);
            switch (graphicsAodType) {
                // The signature styles add only Utils.isSignatureAodPunctuation and ignore
                // needElements.
                case HANDWRITING_AOD:
                case GRAFFITI_AOD:
                case CIRCLE_AOD:
                    if (!isValid) {
                        isValid = Utils.isSignatureAodPunctuation(c);
                    }
                    break;
                default:
                    // Other styles also accept English punctuation and extended ASCII, plus
                    // Chinese characters and punctuation when needElements is true.
                    isValid = isValid || Utils.isEnglishPunctuation(c)
                        || Utils.isExtendAsciiChar(c);
                    if (needElements) {
                        isValid = isValid || Utils.isChineseChar(c) || Utils.isChinesePunctuation(c);
                    }
            }
            if (!isValid) {
                return HAS_INVALID_CHAR;
            }
        }

        return VALID;
    }

    /**
     * One-time fill of HW_ASCII_RES_ID; the non-empty check makes repeat calls no-ops. It is
     * called only inside createHandWritingAod's lock, so two fills cannot interleave.
     */
    private static void initHandwritingResId() {
        if (HW_ASCII_RES_ID.size() != 0) {
            return;
        }

        appendAsciiAndResId(HW_ASCII_RES_ID, NUM_ASCII_START_END, HW_NUM_RES_ID);
        appendAsciiAndResId(HW_ASCII_RES_ID, LOWER_CASE_ASCII_START_END, HW_LOWER_CASE_RES_ID);
        appendAsciiAndResId(HW_ASCII_RES_ID, UPPER_CASE_ASCII_START_END, HW_UPPER_CASE_RES_ID);
        // Keys arrive out of order: upper case (65-90) after lower case (97-122), then punctuation
        // (32-64). SparseIntArray.append accepts this, placing a key that is not above the current
        // largest in its sorted position.
        for (int i = 0; i < PUNCTUATION_ASCII.length; i++) {
            HW_ASCII_RES_ID.append(PUNCTUATION_ASCII[i], HW_PUNCTUATION_RES_ID[i]);
        }
    }

    /**
     * Pairs code ascii[0] + i with resId[i] for every code in the inclusive range, so resId needs
     * at least last - first + 1 entries, e.g. 26 for 'a'..'z'.
     */
    private static void appendAsciiAndResId(SparseIntArray target, int[] ascii, int[] resId) {
        for (int i = 0; i < ascii[1] - ascii[0] + 1; i++) {
            target.append(ascii[0] + i, resId[i]);
        }
    }

    /**
     * Converts the raw ranges to fractions of HW_RELATED_WIDTH and fills HW_ASCII_X_RANGE once.
     * The guard matters because the division changes the static tables themselves.
     */
    private static void initHandwritingXrange() {
        if (HW_ASCII_X_RANGE.size() != 0) {
            return;
        }

        putAsciiAndXrange(NUM_ASCII_START_END, HW_NUM_X_RANGE);
        putAsciiAndXrange(LOWER_CASE_ASCII_START_END, HW_LOWER_CASE_X_RANGE);
        putAsciiAndXrange(UPPER_CASE_ASCII_START_END, HW_UPPER_CASE_X_RANGE);
        // Each punctuation row is divided and then stored by reference, so the map and
        // HW_PUNCTUATION_X_RANGE share the same arrays.
        for (int i = 0; i < PUNCTUATION_ASCII.length; i++) {
            for (int j = 0; j < HW_PUNCTUATION_X_RANGE[i].length; j++) {
                HW_PUNCTUATION_X_RANGE[i][j] /= HW_RELATED_WIDTH;
            }

            HW_ASCII_X_RANGE.append(PUNCTUATION_ASCII[i], HW_PUNCTUATION_X_RANGE[i]);
        }

        // Runs only on the first fill: {24, 50} becomes about {0.324, 0.676}.
        HW_ELLIPSES_X_RANGE[0] /= HW_RELATED_WIDTH;
        HW_ELLIPSES_X_RANGE[1] /= HW_RELATED_WIDTH;
    }

    /**
     * Divides the whole flat table first, then copies pair i from indices 2i and 2i+1 into a new
     * two-element array for each char. For 'b' (i = 1 in the lower-case table) the raw pair 28, 47
     * becomes about 0.378, 0.635.
     */
    private static void putAsciiAndXrange(int[] ascii, float[] xRange) {
        for (int i = 0; i < xRange.length; i++) {
            xRange[i] /= HW_RELATED_WIDTH;
        }

        for (int i = 0; i < ascii[1] - ascii[0] + 1; i++) {
            HW_ASCII_X_RANGE.append(ascii[0] + i, new float[] {xRange[i * 2], xRange[i * 2 + 1]});
        }
    }


    /**
     * 创建手写息屏显
     *
     * @return 返回手写签名息屏图片
     */
    public static Bitmap createHandWritingAod(Context context, String inputStr, int[] colorArray,
        Size aodSize, int aodStyle) {
        // Locking on the renderer class keeps two handwriting renders from overlapping and
        // protects the lazy table fills.
        synchronized (HandWritingSignatureAod.class) {
            // Null or "" returns null instead of a bitmap.
            if (inputStr == null || inputStr.isEmpty()) {
                return null;
            }

            // Both tables must be ready before the lookup loop below reads them.
            initHandwritingResId();
            initHandwritingXrange();
            List<int[]> finalLines = new ArrayList<>();
            List<float[][]> finalXRange = new ArrayList<>();
            List<int[]> ascIs = new ArrayList<>();
            // String.split drops trailing empty strings, so "AB\n\n" gives one row, and input made
            // only of separators gives no rows.
            String[] lines = inputStr.split(System.lineSeparator());
            for (String it : lines) {
                String line = it;
                // An interior empty line, as in "Hi\n\nYo", becomes " " so it still contributes a
                // row holding the space glyph.
                if (line.length() == 0) {
                    line = EMPTY_STRING;
                }
                int size = line.length();
                int[] singleLine = new int[size];
                float[][] singleLineXRange = new float[line.length()][2];
                int[] singleLineAscII = new int[line.length()];
                // Each char fills three arrays at the same index: its code, its glyph id (0 if
                // unmapped) and its shared {left, right} array (null if unmapped). The three row
                // lists stay aligned with the lines.
                for (int i = 0; i < size; i++) {
                    char c = line.charAt(i);
                    singleLineAscII[i] = c;
                    singleLine[i] = HW_ASCII_RES_ID.get(c);
                    singleLineXRange[i] = HW_ASCII_X_RANGE.get(c);
                }
                finalLines.add(singleLine);
                finalXRange.add(singleLineXRange);
                ascIs.add(singleLineAscII);
            }

            // The handwriting builder gets the per-char x-ranges, the 0.77 base line scale, the
            // decoration, and the ellipsis glyph with its normalized range; line spacing is 0.
            SignatureAodParameters params = new SignatureAodParameters.Builder(finalLines,
                HW_LINE_SPACING_SCALE, colorArray).setAllCharInnerXrangeScale(finalXRange)
                .setBaseLineScale(HW_BASE_LINE_SCALE).setDecorationResId(HW_DECORATION_RES_ID)
                .setEllipsisCharResId(HW_ELLIPSES_RES_ID).setEllipsisXrangeScale(
                HW_ELLIPSES_X_RANGE).build();
            // The raw char codes go to the renderer alongside the resource id rows.
            HandWritingSignatureAod handAOD = new HandWritingSignatureAod(params, context, aodSize,
                aodStyle, ascIs);
            return handAOD.createAod();
        }
    }

    private static void initGraffitiResId() {
        if (GA_ASCII_RES_ID.size() != 0) {
            return;
        }

        appendAsciiAndResId(GA_ASCII_RES_ID, NUM_ASCII_START_END, GA_NUM_RES_ID);
        appendAsciiAndResId(GA_ASCII_RES_ID, LOWER_CASE_ASCII_START_END, GA_LOWER_CASE_RES_ID);
        appendAsciiAndResId(GA_ASCII_RES_ID, UPPER_CASE_ASCII_START_END, GA_UPPER_CASE_RES_ID);
        for (int i = 0; i < PUNCTUATION_ASCII.length; i++) {
            GA_ASCII_RES_ID.append(PUNCTUATION_ASCII[i], GA_PUNCTUATION_RES_ID[i]);
        }

        appendAsciiAndResId(GA_STROKE_ASCII_RES_ID, NUM_ASCII_START_END, GA_STROKE_NUM_RES_ID);
        appendAsciiAndResId(GA_STROKE_ASCII_RES_ID, LOWER_CASE_ASCII_START_END,
            GA_STROKE_LOWER_CASE_RES_ID);
        appendAsciiAndResId(GA_STROKE_ASCII_RES_ID, UPPER_CASE_ASCII_START_END,
            GA_STROKE_UPPER_CASE_RES_ID);
        for (int i = 0; i < PUNCTUATION_ASCII.length; i++) {
            GA_STROKE_ASCII_RES_ID.append(PUNCTUATION_ASCII[i], GA_STROKE_PUNCTUATION_RES_ID[i]);
        }

        appendAsciiAndResId(GA_BACKGROUND_ASCII_RES_ID, NUM_ASCII_START_END,
            GA_BACKGROUND_NUM_RES_ID);
        appendAsciiAndResId(GA_BACKGROUND_ASCII_RES_ID, LOWER_CASE_ASCII_START_END,
            GA_BACKGROUND_LOWER_CASE_RES_ID);
        appendAsciiAndResId(GA_BACKGROUND_ASCII_RES_ID, UPPER_CASE_ASCII_START_END,
            GA_BACKGROUND_UPPER_CASE_RES_ID);
        for (int i = 0; i < PUNCTUATION_ASCII.length; i++) {
            GA_BACKGROUND_ASCII_RES_ID.append(PUNCTUATION_ASCII[i],
                GA_BACKGROUND_PUNCTUATION_RES_ID[i]);
        }
    }

    /**
     * 创建涂鸦息屏显
     *
     * @return 返回涂鸦签名息屏图片
     */
    public static Bitmap createGraffitiAod(Context context, String inputStr, int[] colorArray,
        Size aodSize, int aodStyle) {
        // Same lock and null-return behaviour as handwriting, locked on GraffitiSignatureAod.
        synchronized (GraffitiSignatureAod.class) {
            if (inputStr == null || inputStr.isEmpty()) {
                return null;
            }

            initGraffitiResId();
            List<int[]> finalLines = new ArrayList<>();
            List<int[]> finalStrokeLines = new ArrayList<>();
            List<int[]> finalBackgroundLines = new ArrayList<>();
            List<int[]> ascIs = new ArrayList<>();
            // Splitting and empty-line handling match the handwriting path: trailing empty lines
            // are dropped, and interior ones become a space.
            String[] lines = inputStr.split(System.lineSeparator());
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                if (line.length() == 0) {
                    line = EMPTY_STRING;
                }

                int size = line.length();
                int[] singleLine = new int[size];
                int[] singleStrokedLine = new int[line.length()];
                int[] singleBackgroundLine = new int[line.length()];
                int[] singleLineAscII = new int[line.length()];
                // Each char yields three ids from maps with identical keys, so a line's fill,
                // stroke and background rows share length and order; an unmapped char is 0 in all
                // three.
                for (int j = 0; j < size; j++) {
                    char c = line.charAt(j);
                    singleLineAscII[j] = c;
                    singleLine[j] = GA_ASCII_RES_ID.get(c);
                    singleStrokedLine[j] = GA_STROKE_ASCII_RES_ID.get(c);
                    singleBackgroundLine[j] = GA_BACKGROUND_ASCII_RES_ID.get(c);
                }

                finalLines.add(singleLine);
                finalStrokeLines.add(singleStrokedLine);
                finalBackgroundLines.add(singleBackgroundLine);
                ascIs.add(singleLineAscII);
            }

            // No x-ranges here; instead the builder gets the stroke and background rows and the
            // three ellipsis variants.
            SignatureAodParameters params = new SignatureAodParameters.Builder(finalLines,
                GA_LINE_SPACING_SCALE, colorArray).setAllStrokeResId(finalStrokeLines)
                .setAllBackgroundResId(finalBackgroundLines)
                .setEllipsisCharResId(GA_ELLIPSES_RES_ID)
                .setEllipsisStrokeResId(GA_STROKE_ELLIPSES_RES_ID)
                .setEllipsisBackgroudResId(GA_BACKGROUND_ELLIPSES_RES_ID)
                .build();
            GraffitiSignatureAod graffitiAOD = new GraffitiSignatureAod(params, context, aodSize,
                aodStyle, ascIs);
            return graffitiAOD.createAod();
        }
    }

    /**
     * Only digits, upper-case letters and punctuation are mapped; lower-case letters arrive
     * already upper-cased.
     */
    private static void initCircleResId() {
        if (CA_ASCII_RES_ID.size() != 0) {
            return;
        }

        appendAsciiAndResId(CA_ASCII_RES_ID, NUM_ASCII_START_END, CA_NUM_RES_ID);
        appendAsciiAndResId(CA_ASCII_RES_ID, UPPER_CASE_ASCII_START_END, CA_UPPER_CASE_RES_ID);
        for (int i = 0; i < PUNCTUATION_ASCII.length; i++) {
            CA_ASCII_RES_ID.append(PUNCTUATION_ASCII[i], CA_PUNCTUATION_RES_ID[i]);
        }
    }

    /**
     * 创建圆环息屏显
     *
     * @return 返回圆环签名息屏图片
     */
    public static Bitmap createCircleAod(Context context, String inputStr, int[] colorArray,
        Size aodSize, int aodStyle) {
        synchronized (CircleSignatureAod.class) {
            if (inputStr == null || inputStr.isEmpty()) {
                return null;
            }

            initCircleResId();
            // Locale.ROOT keeps the casing independent of the device locale; 'i' becomes 'I' even
            // under a Turkish locale. Upper-casing can lengthen text ('ß' becomes "SS"), and the
            // rows follow the converted text.
            inputStr = inputStr.toUpperCase(Locale.ROOT);
            List<int[]> finalLines = new ArrayList<>();
            List<int[]> ascIs = new ArrayList<>();
            String[] lines = inputStr.split(System.lineSeparator());
            for (int i = 0; i < lines.length; i++) {
                // Unlike the other styles, lines are trimmed (chars up to ' ') and blank lines are
                // skipped. " \nAB " yields the single row "AB", and all-blank input yields an
                // empty row list.
                String line = lines[i].trim();
                if (line.length() == 0) {
                    continue;
                }
                int[] singleLineAscII = new int[line.length()];
                int[] singleLine = new int[line.length()];
                for (int j = 0; j < line.length(); j++) {
                    char c = line.charAt(j);
                    singleLineAscII[j] = c;
                    singleLine[j] = CA_ASCII_RES_ID.get(c);
                }
                ascIs.add(singleLineAscII);
                finalLines.add(singleLine);
            }

            // Circle rows carry no x-ranges or stroke data; only the background and corner
            // decorations are added.
            SignatureAodParameters params = new SignatureAodParameters.Builder(finalLines,
                CA_LINE_SPACING_SCALE, colorArray)
                .setBackgroundDecorationResId(CA_BACKGROUND_DECORATION_RES_ID)
                .setCornerDecorationResIds(CA_CORNER_DECORATION_RES_ID)
                .build();
            CircleSignatureAod circleSignatureAod = new CircleSignatureAod(params, context, aodSize,
                aodStyle, ascIs);
            return circleSignatureAod.createAod();
        }
    }

    /**
     * 创建动态息屏显
     *
     * @return 返回动态息屏图片集
     */
    public static List<Bitmap> createDynamicLayoutAod(String templateResPath, File resource,
        int[] colors, Size aodSize, int imageLayer, boolean isBlack, boolean isFixedLayout) {
        // The whole creation runs under a lock on DynamicLayoutAod.
        synchronized (DynamicLayoutAod.class) {
            List<Bitmap> dynamicLayoutAod = new ArrayList<>();
            // A missing template path returns an empty list, not null, unlike the single-bitmap
            // creators.
            if (templateResPath == null || templateResPath.isEmpty()) {
                return dynamicLayoutAod;
            }
            // All other arguments pass straight to DynamicLayoutAod, and its createAods result is
            // returned unchanged.
            DynamicLayoutAod aods = new DynamicLayoutAod(templateResPath, resource, colors, aodSize,
                imageLayer, isBlack, isFixedLayout);
            return aods.createAods();
        }
    }
}
