/*
 * Translates media type strings and file extensions into integer format codes by looking them up
 * in five static lookup tables. The nested classes supply the constants on both sides: the string
 * constants serve as keys, and the integer constants serve as values or as fallbacks. Each table
 * is a HashMap filled once, during class initialization, by an instance initializer. The five
 * public convert methods then only read the tables. Each method handles a null or empty argument
 * and any unknown key by returning a per-category fallback code. Because of this, a caller never
 * receives an exception or null, only an int.
 */
package com.huawei.aod.testutils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static. Callers reach the converters and constants through the class name, and
 * no state is kept per call.
 */
public class PlatformFormatUtils {
    /**
     * The private constructor keeps the class from being instantiated, since it holds only static
     * tables and methods.
     */
    private PlatformFormatUtils() {
    }

    /**
     * Video codec MIME strings used as keys of the video table. Every constant here except the
     * unknown one has an entry, so those strings resolve to a real code.
     */
    public static class NovatekVideoCodec {
        /**
         * This string has no entry in the video table, so passing it to the video converter falls
         * through to the fallback code 46.
         */
        public static final String MEDIA_MIMETYPE_VIDEO_UNKNOWN = "video/unknown";
        public static final String MEDIA_MIMETYPE_VIDEO_AVC = "video/avc";
        public static final String MEDIA_MIMETYPE_VIDEO_HEVC = "video/hevc";
        public static final String MEDIA_MIMETYPE_VIDEO_MPEG1 = "video/mpeg1";
        public static final String MEDIA_MIMETYPE_VIDEO_MPEG2 = "video/mpeg2";
        /**
         * This codec string is "video/mp4v-es", which differs from the container string
         * "video/mp4". The two convert in different tables, so the video converter returns 1 and
         * the container converter returns 12.
         */
        public static final String MEDIA_MIMETYPE_VIDEO_MPEG4 = "video/mp4v-es";
        /**
         * The string "video/3gpp" is a video table key mapping to code 3. The similar "audio/3gpp"
         * belongs to the audio and container tables, not to this one.
         */
        public static final String MEDIA_MIMETYPE_VIDEO_H263 = "video/3gpp";
        public static final String MEDIA_MIMETYPE_VIDEO_RAW = "video/raw";
        public static final String MEDIA_MIMETYPE_VIDEO_RV10 = "video/rv10";
        public static final String MEDIA_MIMETYPE_VIDEO_RV20 = "video/rv20";
        public static final String MEDIA_MIMETYPE_VIDEO_RV30 = "video/rv30";
        public static final String MEDIA_MIMETYPE_VIDEO_RV40 = "video/rv40";
        public static final String MEDIA_MIMETYPE_VIDEO_WMV1 = "video/wmv1";
        public static final String MEDIA_MIMETYPE_VIDEO_WMV2 = "video/wmv2";
        public static final String MEDIA_MIMETYPE_VIDEO_WMV3 = "video/wmv3";
        public static final String MEDIA_MIMETYPE_VIDEO_VC1 = "video/vc1";
        /**
         * Keys are matched exactly, so the mixed-case "video/msmpeg4V1V2" only matches when the
         * caller's string has the same capitals. A lowercase spelling falls to the fallback.
         */
        public static final String MEDIA_MIMETYPE_VIDEO_MSMPEG4V1V2 = "video/msmpeg4V1V2";
        public static final String MEDIA_MIMETYPE_VIDEO_MSMPEG4V3 = "video/msmpeg4V3";
        public static final String MEDIA_MIMETYPE_VIDEO_MJPEG = "video/x-motion-jpeg";
        public static final String MEDIA_MIMETYPE_VIDEO_VP8 = "video/x-vnd.on2.vp8";
        public static final String MEDIA_MIMETYPE_VIDEO_VP9 = "video/x-vnd.on2.vp9";
        public static final String MEDIA_MIMETYPE_VIDEO_AVS = "video/avs";
        public static final String MEDIA_MIMETYPE_VIDEO_AVS2 = "video/avs2";
        public static final String MEDIA_MIMETYPE_VIDEO_MVC = "video/mvc";
        /**
         * "video/av01" maps to code 45, the last value before the video fallback 46.
         */
        public static final String MEDIA_MIMETYPE_VIDEO_AV1 = "video/av01";
    }

    /**
     * Audio codec MIME strings used as keys of the audio table. Several different strings are sent
     * to one shared code, so the audio conversion cannot be reversed.
     */
    public static class NovatekAudioCodec {
        public static final String MEDIA_MIMETYPE_AUDIO_UNKNOWN = "audio/unknown";
        public static final String MEDIA_MIMETYPE_AUDIO_MPEG = "audio/mpeg";
        public static final String MEDIA_MIMETYPE_AUDIO_MPEG_LAYER_I = "audio/mpeg-L1";
        public static final String MEDIA_MIMETYPE_AUDIO_MPEG_LAYER_II = "audio/mpeg-L2";
        /**
         * This string is shared with the AACELD constant further down. Both spellings therefore
         * look up the same single key and return AAC code 2.
         */
        public static final String MEDIA_MIMETYPE_AUDIO_AAC = "audio/mp4a-latm";
        public static final String MEDIA_MIMETYPE_AUDIO_AAC_ADTS = "audio/aac-adts";
        public static final String MEDIA_MIMETYPE_AUDIO_QCELP = "audio/qcelp";
        public static final String MEDIA_MIMETYPE_AUDIO_VORBIS = "audio/vorbis";
        public static final String MEDIA_MIMETYPE_AUDIO_OPUS = "audio/opus";
        /**
         * A-law and mu-law are separate keys that both convert to 0x190 (400). The resulting code
         * no longer tells the two apart.
         */
        public static final String MEDIA_MIMETYPE_AUDIO_G711_ALAW = "audio/g711-alaw"; // A-law
        public static final String MEDIA_MIMETYPE_AUDIO_G711_MLAW = "audio/g711-mlaw"; // mu-law
        public static final String MEDIA_MIMETYPE_AUDIO_RAW = "audio/raw";
        public static final String MEDIA_MIMETYPE_AUDIO_FLAC = "audio/flac";
        public static final String MEDIA_MIMETYPE_AUDIO_MSGSM = "audio/gsm";
        public static final String MEDIA_MIMETYPE_AUDIO_AC3 = "audio/ac3";
        public static final String MEDIA_MIMETYPE_AUDIO_EAC3 = "audio/eac3";
        public static final String MEDIA_MIMETYPE_AUDIO_AC4 = "audio/ac4";
        public static final String MEDIA_MIMETYPE_AUDIO_AV3A = "audio/av3a";
        public static final String MEDIA_MIMETYPE_AUDIO_DTS = "audio/dts";
        public static final String MEDIA_MIMETYPE_AUDIO_DTSLBR = "audio/dtslbr";
        public static final String MEDIA_MIMETYPE_AUDIO_RA144 = "audio/ra-144";
        public static final String MEDIA_MIMETYPE_AUDIO_RA288 = "audio/ra-288";
        public static final String MEDIA_MIMETYPE_AUDIO_ATRAC3 = "audio/atrac3";
        public static final String MEDIA_MIMETYPE_AUDIO_COOK = "audio/cook";
        public static final String MEDIA_MIMETYPE_AUDIO_SIPR = "audio/sipr";
        public static final String MEDIA_MIMETYPE_AUDIO_WMAV1 = "audio/wmav1";
        public static final String MEDIA_MIMETYPE_AUDIO_WMAV2 = "audio/wmav2";
        public static final String MEDIA_MIMETYPE_AUDIO_WMAVOICE = "audio/wmavoice";
        public static final String MEDIA_MIMETYPE_AUDIO_WMAPRO = "audio/wmapro";
        public static final String MEDIA_MIMETYPE_AUDIO_WMALOSSLESS = "audio/wmalossless";
        public static final String MEDIA_MIMETYPE_AUDIO_DTSHD = "audio/dtshd";
        public static final String MEDIA_MIMETYPE_AUDIO_APE = "audio/ape";
        public static final String MEDIA_MIMETYPE_AUDIO_PCMS16 = "audio/pcms16";
        /**
         * There is no table entry for "audio/adpcm-sw", so it converts to the fallback 0x1FF
         * rather than to the ADPCM code.
         */
        public static final String MEDIA_MIMETYPE_AUDIO_ADPCM_SW = "audio/adpcm-sw";
        public static final String MEDIA_MIMETYPE_AUDIO_ADPCM = "audio/adpcm";
        public static final String MEDIA_MIMETYPE_AUDIO_G711 = "audio/g711";
        public static final String MEDIA_MIMETYPE_AUDIO_PCMU8 = "audio/pcmu8";
        public static final String MEDIA_MIMETYPE_AUDIO_PCMBLURAY = "audio/pcmbluray";
        public static final String MEDIA_MIMETYPE_AUDIO_PCM = "audio/pcm";
        public static final String MEDIA_MIMETYPE_AUDIO_DRA = "audio/dra";
        /**
         * Because this value equals the AAC string, a put with this constant would overwrite the
         * AAC entry instead of adding a new key. The audio table holds only one entry for
         * "audio/mp4a-latm".
         */
        public static final String MEDIA_MIMETYPE_AUDIO_AACELD = "audio/mp4a-latm";
        public static final String MEDIA_MIMETYPE_AUDIO_ALAC = "audio/alac";
        /**
         * "audio/3gpp" converts differently depending on the table: the audio converter returns
         * 352, while the container converter returns -1.
         */
        public static final String MEDIA_MIMETYPE_AUDIO_AMR_NB = "audio/3gpp";
        public static final String MEDIA_MIMETYPE_AUDIO_AMR_WB = "audio/amr-wb";
        /**
         * "audio/midi" is not a key in the audio table, so it converts to the fallback 0x1FF.
         */
        public static final String MEDIA_MIMETYPE_AUDIO_MIDI = "audio/midi";
    }

    /**
     * Container MIME strings, keys of the container table. The video and audio groups share one
     * table and one numbering source, the normal container codes.
     */
    public static class NovatekContainerFormat {
        public static final String MEDIA_MIME_UNKNOWN = "unknown";
        public static final String MEDIA_MIME_VIDEO_MP4 = "video/mp4";
        public static final String MEDIA_MIME_VIDEO_AVI = "video/avi";
        public static final String MEDIA_MIME_VIDEO_MATROSKA = "video/x-matroska";
        public static final String MEDIA_MIME_VIDEO_RMVB = "video/rmvb";
        public static final String MEDIA_MIME_VIDEO_FLV = "video/flv";
        public static final String MEDIA_MIME_VIDEO_WMV = "video/x-ms-wmv";
        public static final String MEDIA_MIME_VIDEO_ASF = "video/x-ms-asf";
        public static final String MEDIA_MIME_VIDEO_MPEG = "video/mpeg";
        public static final String MEDIA_MIME_VIDEO_MP2TS = "video/mp2ts";
        /**
         * "video/h264" is a key whose value is -1. That value equals the unknown fallback, so the
         * result looks the same as for an unlisted string.
         */
        public static final String MEDIA_MIME_VIDEO_H264 = "video/h264";

        public static final String MEDIA_MIME_AUDIO_AAC = "audio/aac";
        public static final String MEDIA_MIME_AUDIO_AC3 = "audio/ac3";
        public static final String MEDIA_MIME_AUDIO_DTS = "audio/dts";
        public static final String MEDIA_MIME_AUDIO_APE = "audio/ape";
        public static final String MEDIA_MIME_AUDIO_WAV = "audio/x-wav";
        public static final String MEDIA_MIME_AUDIO_MPEG = "audio/mpeg";
        public static final String MEDIA_MIME_AUDIO_WMA = "audio/x-ms-wma";
        /**
         * The OGG entry is listed with the audio group even though its string is
         * "application/ogg". It maps to audio container code 7.
         */
        public static final String MEDIA_MIME_AUDIO_OGG = "application/ogg";
        public static final String MEDIA_MIME_AUDIO_FLAC = "audio/flac";
        public static final String MEDIA_MIME_AUDIO_AMR = "audio/amr";
        public static final String MEDIA_MIME_AUDIO_MPEG_LAYER_I = "audio/mpeg-L1";
        public static final String MEDIA_MIME_AUDIO_MPEG_LAYER_II = "audio/mpeg-L2";
        public static final String MEDIA_MIME_AUDIO_3GPP = "audio/3gpp";
        public static final String MEDIA_MIME_AUDIO_AWB = "audio/amr-wb";
    }

    /**
     * Subtitle identifiers of two kinds share this class and the subtitle table. One kind is
     * MIME-style strings such as "text/srt"; the other is plain type names such as "subrip".
     * Either kind can be passed to the subtitle converter.
     */
    public static class NovatekSubtitleFormat {
        public static final String MEDIA_MIMETYPE_TEXT_3GPP = "text/3gpp-tt";
        public static final String MEDIA_MIMETYPE_TEXT_SSA = "text/ssa";
        public static final String MEDIA_MIMETYPE_TEXT_SRT = "text/srt";
        public static final String MEDIA_MIMETYPE_TEXT_SUBRIP = "application/x-subrip";
        public static final String MEDIA_MIMETYPE_TEXT_SUBIDX = "text/sub_idx";
        public static final String MEDIA_MIMETYPE_TEXT_HDMV_PGS_SUBTITLE = "text/hdmv_pgs_subtitle";
        public static final String MEDIA_MIMETYPE_TEXT_DVB_SUBTITLE = "text/dvb_subtitle";
        public static final String MEDIA_MIMETYPE_TEXT_DVD_SUBTITLE = "text/dvd_subtitle";
        public static final String MEDIA_MIMETYPE_TEXT_UTF8_TEXT = "text/utf8_text";
        public static final String MEDIA_MIMETYPE_TEXT_XSUB = "text/xsub";
        public static final String MEDIA_MIMETYPE_TEXT_XSUB_PLUS = "text/xsub_plus";
        public static final String MEDIA_MIMETYPE_TEXT_MOV_TEXT = "text/mov_text";
        public static final String MEDIA_MIMETYPE_TEXT_DVB_TEXT = "text/dvb_text";
        public static final String MEDIA_MIMETYPE_TEXT_EIA_608 = "text/eia_608";
        public static final String MEDIA_MIMETYPE_TEXT_VTT = "text/vtt";
        public static final String MEDIA_MIMETYPE_TEXT_JACOSUB = "text/jacosub";
        public static final String MEDIA_MIMETYPE_TEXT_SAMI = "text/sami";
        public static final String MEDIA_MIMETYPE_TEXT_REALTEXT = "text/realtext";
        public static final String MEDIA_MIMETYPE_TEXT_CEA_608 = "text/cea-608";
        public static final String MEDIA_MIMETYPE_TEXT_CEA_708 = "text/cea-708";
        public static final String MEDIA_MIMETYPE_DATA_TIMED_ID3 = "application/x-id3v4";
        public static final String MEDIA_MIMETYPE_TEXT_MICRODVD = "text/microdvd";
        /**
         * The plain type names below must match exactly. That includes the spaces in "timed text"
         * and "mp4/mov timed text", the plus sign in "xsup+", and the capitals in "ssaEX" and
         * "assEX".
         */
        public static final String MEDIA_EXTERNAL_TYPE_LRC = "lrcsub";
        public static final String MEDIA_EXTERNAL_TYPE_TIMED_TEXT = "timed text";
        public static final String MEDIA_EXTERNAL_TYPE_XSUP_PLUS = "xsup+";
        public static final String MEDIA_EXTERNAL_TYPE_JACOSUB = "jacosub";
        public static final String MEDIA_EXTERNAL_TYPE_PSB = "psb";
        public static final String MEDIA_EXTERNAL_TYPE_VOBSUB = "vobsub";
        public static final String MEDIA_EXTERNAL_TYPE_SUB_VIEWER = "subviewer";
        public static final String MEDIA_EXTERNAL_TYPE_TMPLAYER = "tmplayer";
        public static final String MEDIA_EXTERNAL_TYPE_MOV = "mp4/mov timed text";
        public static final String MEDIA_EXTERNAL_TYPE_PGS = "pgs";
        public static final String MEDIA_EXTERNAL_TYPE_MPL2 = "mpl2";
        public static final String MEDIA_EXTERNAL_TYPE_XSUP = "xsup";
        public static final String MEDIA_EXTERNAL_TYPE_SSA = "ssaEX";
        public static final String MEDIA_EXTERNAL_TYPE_ASS = "assEX";
        public static final String MEDIA_EXTERNAL_TYPE_SRT = "subrip";
        public static final String MEDIA_EXTERNAL_TYPE_DVD = "dvdsubtitle";
        public static final String MEDIA_EXTERNAL_TYPE_SMI = "samisub";
        public static final String MEDIA_EXTERNAL_TYPE_MICRODVD = "microdvdsub";
    }

    /**
     * Uppercase extension strings without a leading dot. They are the keys of the extension table,
     * so a caller must pass "MP4" and not "mp4" or ".MP4".
     */
    public static class ExtensionFormat {
        public static final String DEFINE_FORMAT_VIDEO_MTS = "MTS";
        public static final String DEFINE_FORMAT_VIDEO_M2T = "M2T";
        public static final String DEFINE_FORMAT_VIDEO_M2TS = "M2TS";
        public static final String DEFINE_FORMAT_VIDEO_TRP = "TRP";
        public static final String DEFINE_FORMAT_VIDEO_TP = "TP";
        public static final String DEFINE_FORMAT_VIDEO_AVS = "AVS";
        public static final String DEFINE_FORMAT_VIDEO_SWF = "SWF";
        public static final String DEFINE_FORMAT_VIDEO_FLV = "FLV";
        public static final String DEFINE_FORMAT_VIDEO_RMVB = "RMVB";
        public static final String DEFINE_FORMAT_VIDEO_RM = "RM";
        public static final String DEFINE_FORMAT_VIDEO_3GP = "3GP";
        public static final String DEFINE_FORMAT_VIDEO_M4V = "M4V";
        public static final String DEFINE_FORMAT_VIDEO_MP4 = "MP4";
        public static final String DEFINE_FORMAT_VIDEO_MOV = "MOV";
        public static final String DEFINE_FORMAT_VIDEO_MKV = "MKV";
        public static final String DEFINE_FORMAT_VIDEO_IFO = "IFO";
        public static final String DEFINE_FORMAT_VIDEO_DIVX = "DIVX";
        public static final String DEFINE_FORMAT_VIDEO_TS = "TS";
        public static final String DEFINE_FORMAT_VIDEO_AVI = "AVI";
        public static final String DEFINE_FORMAT_VIDEO_DAT = "DAT";
        public static final String DEFINE_FORMAT_VIDEO_VOB = "VOB";
        public static final String DEFINE_FORMAT_VIDEO_MPG = "MPG";
        public static final String DEFINE_FORMAT_VIDEO_MPEG = "MPEG";
        public static final String DEFINE_FORMAT_VIDEO_ASF = "ASF";
        public static final String DEFINE_FORMAT_VIDEO_WMV = "WMV";
        public static final String DEFINE_FORMAT_VIDEO_3GPP = "3GPP";
        public static final String DEFINE_FORMAT_VIDEO_3G2 = "3G2";
        public static final String DEFINE_FORMAT_VIDEO_3GPP2 = "3GPP2";
        public static final String DEFINE_FORMAT_VIDEO_F4V = "F4V";
        public static final String DEFINE_FORMAT_VIDEO_M1V = "M1V";
        public static final String DEFINE_FORMAT_VIDEO_M2V = "M2V";
        public static final String DEFINE_FORMAT_VIDEO_M2P = "M2P";
        public static final String DEFINE_FORMAT_VIDEO_MJ2 = "MJ2";
        public static final String DEFINE_FORMAT_VIDEO_WEBM = "WEBM";

        public static final String DEFINE_FORMAT_AUDIO_MP3 = "MP3";
        public static final String DEFINE_FORMAT_AUDIO_MPGA = "MPGA";
        public static final String DEFINE_FORMAT_AUDIO_M4A = "M4A";
        public static final String DEFINE_FORMAT_AUDIO_WAV = "WAV";
        public static final String DEFINE_FORMAT_AUDIO_AMR = "AMR";
        public static final String DEFINE_FORMAT_AUDIO_AWB = "AWB";
        public static final String DEFINE_FORMAT_AUDIO_WMA = "WMA";
        public static final String DEFINE_FORMAT_AUDIO_OGG = "OGG";
        public static final String DEFINE_FORMAT_AUDIO_AAC = "AAC";
        public static final String DEFINE_FORMAT_AUDIO_AU = "AU";
        public static final String DEFINE_FORMAT_AUDIO_AIF = "AIF";
        public static final String DEFINE_FORMAT_AUDIO_APE = "APE";
        public static final String DEFINE_FORMAT_AUDIO_AC3 = "AC3";
        public static final String DEFINE_FORMAT_AUDIO_EC3 = "EC3";
        public static final String DEFINE_FORMAT_AUDIO_MKA = "MKA";
        public static final String DEFINE_FORMAT_AUDIO_ISMA = "ISMA";
        public static final String DEFINE_FORMAT_AUDIO_FLAC = "FLAC";
        public static final String DEFINE_FORMAT_AUDIO_MID = "MID";
        public static final String DEFINE_FORMAT_AUDIO_MIDI = "MIDI";
        public static final String DEFINE_FORMAT_AUDIO_DTS = "DTS";
    }

    /**
     * Integer container codes returned by both container converters. Video codes run 0 to 33 and
     * audio codes restart at 0 and run to 19, so a code alone does not say whether a file is video
     * or audio. -1 marks an unknown format.
     */
    public static class NormalContainerFormat {
        /**
         * -1 is the fallback for null, empty and unlisted input in both container converters. A
         * few table entries also map to it explicitly.
         */
        public static final int DEFINE_FORMAT_UNKNOWN = -1;

        public static final int DEFINE_FORMAT_VIDEO_MTS = 0;
        public static final int DEFINE_FORMAT_VIDEO_M2T = 1;
        public static final int DEFINE_FORMAT_VIDEO_M2TS = 2;
        public static final int DEFINE_FORMAT_VIDEO_TRP = 3;
        public static final int DEFINE_FORMAT_VIDEO_TP = 4;
        public static final int DEFINE_FORMAT_VIDEO_AVS = 5;
        public static final int DEFINE_FORMAT_VIDEO_SWF = 6;
        public static final int DEFINE_FORMAT_VIDEO_FLV = 7;
        public static final int DEFINE_FORMAT_VIDEO_RMVB = 8;
        public static final int DEFINE_FORMAT_VIDEO_RM = 9;
        public static final int DEFINE_FORMAT_VIDEO_3GP = 10;
        public static final int DEFINE_FORMAT_VIDEO_M4V = 11;
        public static final int DEFINE_FORMAT_VIDEO_MP4 = 12;
        public static final int DEFINE_FORMAT_VIDEO_MOV = 13;
        public static final int DEFINE_FORMAT_VIDEO_MKV = 14;
        public static final int DEFINE_FORMAT_VIDEO_IFO = 15;
        public static final int DEFINE_FORMAT_VIDEO_DIVX = 16;
        public static final int DEFINE_FORMAT_VIDEO_TS = 17;
        public static final int DEFINE_FORMAT_VIDEO_AVI = 18;
        public static final int DEFINE_FORMAT_VIDEO_DAT = 19;
        public static final int DEFINE_FORMAT_VIDEO_VOB = 20;
        public static final int DEFINE_FORMAT_VIDEO_MPG = 21;
        public static final int DEFINE_FORMAT_VIDEO_MPEG = 22;
        public static final int DEFINE_FORMAT_VIDEO_ASF = 23;
        public static final int DEFINE_FORMAT_VIDEO_WMV = 24;
        public static final int DEFINE_FORMAT_VIDEO_3GPP = 25;
        public static final int DEFINE_FORMAT_VIDEO_3G2 = 26;
        public static final int DEFINE_FORMAT_VIDEO_3GPP2 = 27;
        public static final int DEFINE_FORMAT_VIDEO_F4V = 28;
        public static final int DEFINE_FORMAT_VIDEO_M1V = 29;
        public static final int DEFINE_FORMAT_VIDEO_M2V = 30;
        public static final int DEFINE_FORMAT_VIDEO_M2P = 31;
        public static final int DEFINE_FORMAT_VIDEO_MJ2 = 32;
        public static final int DEFINE_FORMAT_VIDEO_WEBM = 33;

        /**
         * The audio numbering restarts at 0 here, overlapping the video range. For example, 12 is
         * both the MP4 video code and the AC3 audio code.
         */
        public static final int DEFINE_FORMAT_AUDIO_MP3 = 0;
        public static final int DEFINE_FORMAT_AUDIO_MPGA = 1;
        public static final int DEFINE_FORMAT_AUDIO_M4A = 2;
        public static final int DEFINE_FORMAT_AUDIO_WAV = 3;
        public static final int DEFINE_FORMAT_AUDIO_AMR = 4;
        public static final int DEFINE_FORMAT_AUDIO_AWB = 5;
        public static final int DEFINE_FORMAT_AUDIO_WMA = 6;
        public static final int DEFINE_FORMAT_AUDIO_OGG = 7;
        public static final int DEFINE_FORMAT_AUDIO_AAC = 8;
        public static final int DEFINE_FORMAT_AUDIO_AU = 9;
        public static final int DEFINE_FORMAT_AUDIO_AIF = 10;
        public static final int DEFINE_FORMAT_AUDIO_APE = 11;
        public static final int DEFINE_FORMAT_AUDIO_AC3 = 12;
        public static final int DEFINE_FORMAT_AUDIO_EC3 = 13;
        public static final int DEFINE_FORMAT_AUDIO_MKA = 14;
        public static final int DEFINE_FORMAT_AUDIO_ISMA = 15;
        public static final int DEFINE_FORMAT_AUDIO_FLAC = 16;
        public static final int DEFINE_FORMAT_AUDIO_MID = 17;
        public static final int DEFINE_FORMAT_AUDIO_MIDI = 18;
        public static final int DEFINE_FORMAT_AUDIO_DTS = 19;
    }

    /**
     * Integer video codec codes returned by the video converter. They run consecutively from 0 to
     * 45, with the BUTT value 46 one past the end.
     */
    public static class HisiVideoCodec {
        public static final int ENUM_FORMAT_VIDEO_MPEG2 = 0;
        public static final int ENUM_FORMAT_VIDEO_MPEG4 = 1;
        public static final int ENUM_FORMAT_VIDEO_AVS = 2;
        public static final int ENUM_FORMAT_VIDEO_H263 = 3;
        public static final int ENUM_FORMAT_VIDEO_H264 = 4;
        public static final int ENUM_FORMAT_VIDEO_REAL8 = 5;
        public static final int ENUM_FORMAT_VIDEO_REAL9 = 6;
        public static final int ENUM_FORMAT_VIDEO_VC1 = 7;
        public static final int ENUM_FORMAT_VIDEO_VP6 = 8;
        public static final int ENUM_FORMAT_VIDEO_VP6F = 9;
        public static final int ENUM_FORMAT_VIDEO_VP6A = 10;
        public static final int ENUM_FORMAT_VIDEO_MJPEG = 11;
        public static final int ENUM_FORMAT_VIDEO_SORENSON = 12;
        public static final int ENUM_FORMAT_VIDEO_DIVX3 = 13;
        public static final int ENUM_FORMAT_VIDEO_RAW = 14;
        public static final int ENUM_FORMAT_VIDEO_JPEG = 15;
        public static final int ENUM_FORMAT_VIDEO_VP8 = 16;
        public static final int ENUM_FORMAT_VIDEO_MSMPEG4V1 = 17;
        public static final int ENUM_FORMAT_VIDEO_MSMPEG4V2 = 18;
        public static final int ENUM_FORMAT_VIDEO_MSVIDEO1 = 19;
        public static final int ENUM_FORMAT_VIDEO_WMV1 = 20;
        public static final int ENUM_FORMAT_VIDEO_WMV2 = 21;
        public static final int ENUM_FORMAT_VIDEO_RV10 = 22;
        public static final int ENUM_FORMAT_VIDEO_RV20 = 23;
        public static final int ENUM_FORMAT_VIDEO_SVQ1 = 24;
        public static final int ENUM_FORMAT_VIDEO_SVQ3 = 25;
        public static final int ENUM_FORMAT_VIDEO_H261 = 26;
        public static final int ENUM_FORMAT_VIDEO_VP3 = 27;
        public static final int ENUM_FORMAT_VIDEO_VP5 = 28;
        public static final int ENUM_FORMAT_VIDEO_CINEPAK = 29;
        public static final int ENUM_FORMAT_VIDEO_INDEO2 = 30;
        public static final int ENUM_FORMAT_VIDEO_INDEO3 = 31;
        public static final int ENUM_FORMAT_VIDEO_INDEO4 = 32;
        public static final int ENUM_FORMAT_VIDEO_INDEO5 = 33;
        public static final int ENUM_FORMAT_VIDEO_MJPEGB = 34;
        public static final int ENUM_FORMAT_VIDEO_MVC = 35;
        /**
         * The video table maps "video/hevc" to this code, 36.
         */
        public static final int ENUM_FORMAT_VIDOE_HEVC = 36;
        public static final int ENUM_FORMAT_VIDEO_DV = 37;
        public static final int ENUM_FORMAT_VIDEO_HUFFYUV = 38;
        public static final int ENUM_FORMAT_VIDEO_DIVX = 39;
        public static final int ENUM_FORMAT_VIDEO_REALMAGICMPEG4 = 40;
        public static final int ENUM_FORMAT_VIDEO_VP9 = 41;
        public static final int ENUM_FORMAT_VIDEO_WMV3 = 42;
        public static final int ENUM_FORMAT_VIDEO_AVS2 = 43;
        public static final int ENUM_FORMAT_VIDEO_AVS3 = 44;
        public static final int ENUM_FORMAT_VIDEO_AV1 = 45;
        /**
         * 46 is what the video converter returns for null, empty or unlisted MIME strings.
         */
        public static final int ENUM_FORMAT_VIDEO_BUTT = 46;
    }

    /**
     * Extra video codes 80 and 81 lie above the consecutive range and its BUTT value 46. A caller
     * that range-checks video codes against 46 will treat them as out of range.
     */
    public static class CustomizationVideoCodec {
        /**
         * "video/mpeg1" converts to this 81.
         */
        public static final int ENUM_FORMAT_VIDEO_MPEG1 = 81;
        /**
         * "video/msmpeg4V1V2" converts to this 80. "video/msmpeg4V3" goes to the DIVX3 code 13
         * instead.
         */
        public static final int ENUM_FORMAT_VIDEO_MSMPEG4V1V2 = 80;
    }

    /**
     * Integer audio codec codes returned by the audio converter. Codes 0 to 54 are consecutive,
     * and further groups sit at 352–354, 368–369 and 0x100–0x1F0. The BUTT value 0x1FF (511) is
     * larger than all of them.
     */
    public static class HisiAudioCodec {
        public static final int DEFINE_FORMAT_AUDIO_MP2 = 0;
        public static final int DEFINE_FORMAT_AUDIO_MP3 = 1;
        public static final int DEFINE_FORMAT_AUDIO_AAC = 2;
        public static final int DEFINE_FORMAT_AUDIO_AC3 = 3;
        public static final int DEFINE_FORMAT_AUDIO_DTS = 4;
        public static final int DEFINE_FORMAT_AUDIO_VORBIS = 5;
        public static final int DEFINE_FORMAT_AUDIO_DVAUDIO = 6;
        public static final int DEFINE_FORMAT_AUDIO_WMAV1 = 7;
        public static final int DEFINE_FORMAT_AUDIO_WMAV2 = 8;
        public static final int DEFINE_FORMAT_AUDIO_MACE3 = 9;
        public static final int DEFINE_FORMAT_AUDIO_MACE6 = 10;
        public static final int DEFINE_FORMAT_AUDIO_VMDAUDIO = 11;
        public static final int DEFINE_FORMAT_AUDIO_SONIC = 12;
        public static final int DEFINE_FORMAT_AUDIO_SONIC_LS = 13;
        public static final int DEFINE_FORMAT_AUDIO_FLAC = 14;
        public static final int DEFINE_FORMAT_AUDIO_MP3ADU = 15;
        public static final int DEFINE_FORMAT_AUDIO_MP3ON4 = 16;
        public static final int DEFINE_FORMAT_AUDIO_SHORTEN = 17;
        public static final int DEFINE_FORMAT_AUDIO_ALAC = 18;
        public static final int DEFINE_FORMAT_AUDIO_WESTWOOD_SND1 = 19;
        public static final int DEFINE_FORMAT_AUDIO_GSM = 20;
        public static final int DEFINE_FORMAT_AUDIO_QDM2 = 21;
        public static final int DEFINE_FORMAT_AUDIO_COOK = 22;
        public static final int DEFINE_FORMAT_AUDIO_TRUESPEECH = 23;
        public static final int DEFINE_FORMAT_AUDIO_TTA = 24;
        public static final int DEFINE_FORMAT_AUDIO_SMACKAUDIO = 25;
        public static final int DEFINE_FORMAT_AUDIO_QCELP = 26;
        public static final int DEFINE_FORMAT_AUDIO_WAVPACK = 27;
        public static final int DEFINE_FORMAT_AUDIO_DSICINAUDIO = 28;
        public static final int DEFINE_FORMAT_AUDIO_IMC = 29;
        public static final int DEFINE_FORMAT_AUDIO_MUSEPACK7 = 30;
        public static final int DEFINE_FORMAT_AUDIO_MLP = 31;
        public static final int DEFINE_FORMAT_AUDIO_GSM_MS = 32;
        public static final int DEFINE_FORMAT_AUDIO_ATRAC3 = 33;
        public static final int DEFINE_FORMAT_AUDIO_VOXWARE = 34;
        public static final int DEFINE_FORMAT_AUDIO_APE = 35;
        public static final int DEFINE_FORMAT_AUDIO_NELLYMOSER = 36;
        public static final int DEFINE_FORMAT_AUDIO_MUSEPACK8 = 37;
        public static final int DEFINE_FORMAT_AUDIO_SPEEX = 38;
        public static final int DEFINE_FORMAT_AUDIO_WMAVOICE = 39;
        public static final int DEFINE_FORMAT_AUDIO_WMAPRO = 40;
        public static final int DEFINE_FORMAT_AUDIO_WMALOSSLESS = 41;
        public static final int DEFINE_FORMAT_AUDIO_ATRAC3P = 42;
        public static final int DEFINE_FORMAT_AUDIO_EAC3 = 43;
        public static final int DEFINE_FORMAT_AUDIO_SIPR = 44;
        public static final int DEFINE_FORMAT_AUDIO_MP1 = 45;
        public static final int DEFINE_FORMAT_AUDIO_TWINVQ = 46;
        public static final int DEFINE_FORMAT_AUDIO_TRUEHD = 47;
        public static final int DEFINE_FORMAT_AUDIO_MP4ALS = 48;
        public static final int DEFINE_FORMAT_AUDIO_ATRAC1 = 49;
        public static final int DEFINE_FORMAT_AUDIO_BINKAUDIO_RDFT = 50;
        public static final int DEFINE_FORMAT_AUDIO_BINKAUDIO_DCT = 51;
        public static final int DEFINE_FORMAT_AUDIO_DRA = 52;
        public static final int DEFINE_FORMAT_AUDIO_AC4 = 53;
        public static final int DEFINE_FORMAT_AUDIO_AV3A = 54;

        /**
         * These decimal values equal 0x160 to 0x162 in hex. The audio table sends "audio/3gpp" to
         * 352 and "audio/amr-wb" to 353, while AMR_AWB has no table entry leading to it.
         */
        public static final int DEFINE_FORMAT_AUDIO_AMR_NB = 352;
        public static final int DEFINE_FORMAT_AUDIO_AMR_WB = 353;
        public static final int DEFINE_FORMAT_AUDIO_AMR_AWB = 354;

        /**
         * "audio/ra-144" and "audio/ra-288" convert to 368 and 369.
         */
        public static final int DEFINE_FORMAT_AUDIO_RA_144 = 368;
        public static final int DEFINE_FORMAT_AUDIO_RA_288 = 369;

        /**
         * Hex values: 0x100 is 256, 0x130 is 304, 0x180 is 384 and 0x121 is 289. Three PCM strings
         * in the audio table all land on 256.
         */
        public static final int DEFINE_FORMAT_AUDIO_PCM = 0x100;
        public static final int DEFINE_FORMAT_AUDIO_ADPCM = 0x130;
        public static final int DEFINE_FORMAT_AUDIO_DPCM = 0x180;
        public static final int DEFINE_FORMAT_AUDIO_PCM_BLURAY = 0x121;

        /**
         * The G711 group runs 0x190 to 0x196 (400 to 406). Three G711 strings and "audio/opus"
         * convert into this group.
         */
        public static final int DEFINE_FORMAT_AUDIO_G711 = 0x190;
        public static final int DEFINE_FORMAT_AUDIO_G722 = 0x191;
        public static final int DEFINE_FORMAT_AUDIO_G7231 = 0x192;
        public static final int DEFINE_FORMAT_AUDIO_G726 = 0x193;
        public static final int DEFINE_FORMAT_AUDIO_G728 = 0x194;
        public static final int DEFINE_FORMAT_AUDIO_G729AB = 0x195;
        public static final int DEFINE_FORMAT_AUDIO_OPUS = 0x196;

        /**
         * 0x1F0 is 496. No table entry produces this value.
         */
        public static final int DEFINE_FORMAT_AUDIO_MULTI = 0x1F0;

        /**
         * 0x1FF (511) is returned for null, empty or unlisted audio strings. The audio table also
         * maps "audio/unknown" to it explicitly.
         */
        public static final int DEFINE_FORMAT_AUDIO_BUTT = 0x1FF;
    }

    /**
     * The audio table returns 96 for "audio/raw". That value is outside every other audio range.
     */
    public static class CustomizationAudioCodec {
        public static final int ENUM_FORMAT_AUDIO_RAW = 96;
    }

    /**
     * Integer subtitle codes returned by the subtitle converter. They are declared out of numeric
     * order (SRT is 2 and LRC is 1), but together they cover 0 to 10, with 11 as the BUTT value.
     */
    public static class HisiSubtitleFormat {
        public static final int DEFINE_FORMAT_SUBT_ASS = 0;
        public static final int DEFINE_FORMAT_SUBT_SRT = 2;
        public static final int DEFINE_FORMAT_SUBT_LRC = 1;
        public static final int DEFINE_FORMAT_SUBT_SMI = 3;
        public static final int DEFINE_FORMAT_SUBT_SUB = 4;
        public static final int DEFINE_FORMAT_SUBT_TXT = 5;

        public static final int DEFINE_FORMAT_SUBT_HDMV_PGS = 6;
        public static final int DEFINE_FORMAT_SUBT_DVB_SUB = 7;
        public static final int DEFINE_FORMAT_SUBT_DVD_SUB = 8;

        public static final int DEFINE_FORMAT_SUBT_TTML = 9;
        public static final int DEFINE_FORMAT_SUBT_WEBVTT = 10;

        /**
         * 11 is the subtitle fallback. Many subtitle table entries also map to it, so an 11 result
         * can come from a listed string or from an unknown one.
         */
        public static final int DEFINE_FORMAT_SUBT_BUTT = 11;
    }

    /**
     * Extra subtitle codes 48 to 55, kept separate from the 0–11 range. Several spellings in the
     * EMUM/ENUM names are used as they stand, because the subtitle table refers to them by those
     * exact names.
     */
    public static class CustomizationSubtitleFormat {
        public static final int EMUM_FORMAT_POWER_DIVX = 54;
        public static final int EMUM_FORMAT_TMPLAYER = 52;
        public static final int EMUM_FORMAT_TIMED_TEXT = 55;
        public static final int ENUM_FORMAT_SUB_VIEWER = 51;
        public static final int ENUM_FORMAT_DVD_SUBTITLE = 49;
        public static final int ENUM_FORMAT_MICRODVD_SUBTITLE = 50;
        public static final int ENUM_FORMAT_JACOSUB = 48;
        public static final int ENUM_FORMAT_MPL2 = 53;

    }

    /**
     * Video MIME string to video codec code. The table is an anonymous HashMap subclass whose
     * instance initializer performs the puts, so it is filled once when this class initializes.
     * The shown code only reads it, through getOrDefault.
     */
    private static Map<String, Integer> sMimeTypeToVideoFormatMap = new HashMap<String, Integer>() {
        // HashMap is Serializable, so the anonymous subclass declares its own serialVersionUID.
        private static final long serialVersionUID = 1364418660198731774L;

        {
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_VP8, HisiVideoCodec.ENUM_FORMAT_VIDEO_VP8);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_VP9, HisiVideoCodec.ENUM_FORMAT_VIDEO_VP9);
            // "video/avc" maps to H264 code 4, which is the example traced in the video converter.
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_AVC, HisiVideoCodec.ENUM_FORMAT_VIDEO_H264);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_HEVC, HisiVideoCodec.ENUM_FORMAT_VIDOE_HEVC);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_MPEG4, HisiVideoCodec.ENUM_FORMAT_VIDEO_MPEG4);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_H263, HisiVideoCodec.ENUM_FORMAT_VIDEO_H263);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_MPEG2, HisiVideoCodec.ENUM_FORMAT_VIDEO_MPEG2);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_RAW, HisiVideoCodec.ENUM_FORMAT_VIDEO_RAW);
            // MPEG1 is the one video string that maps to a custom code (81) rather than to the
            // 0–45 range, apart from the MSMPEG4 v1/v2 entry below.
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_MPEG1, CustomizationVideoCodec.ENUM_FORMAT_VIDEO_MPEG1);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_RV10, HisiVideoCodec.ENUM_FORMAT_VIDEO_RV10);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_RV20, HisiVideoCodec.ENUM_FORMAT_VIDEO_RV20);
            // RV30 and RV40 map to the REAL8 (5) and REAL9 (6) codes, while RV10 and RV20 keep
            // their own RV codes 22 and 23.
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_RV30, HisiVideoCodec.ENUM_FORMAT_VIDEO_REAL8);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_RV40, HisiVideoCodec.ENUM_FORMAT_VIDEO_REAL9);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_WMV1, HisiVideoCodec.ENUM_FORMAT_VIDEO_WMV1);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_WMV2, HisiVideoCodec.ENUM_FORMAT_VIDEO_WMV2);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_WMV3, HisiVideoCodec.ENUM_FORMAT_VIDEO_WMV3);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_VC1, HisiVideoCodec.ENUM_FORMAT_VIDEO_VC1);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_MSMPEG4V1V2, CustomizationVideoCodec.ENUM_FORMAT_VIDEO_MSMPEG4V1V2);
            // "video/msmpeg4V3" converts to DIVX3 code 13.
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_MSMPEG4V3, HisiVideoCodec.ENUM_FORMAT_VIDEO_DIVX3);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_MJPEG, HisiVideoCodec.ENUM_FORMAT_VIDEO_MJPEG);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_AVS, HisiVideoCodec.ENUM_FORMAT_VIDEO_AVS);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_AVS2, HisiVideoCodec.ENUM_FORMAT_VIDEO_AVS2);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_MVC, HisiVideoCodec.ENUM_FORMAT_VIDEO_MVC);
            put(NovatekVideoCodec.MEDIA_MIMETYPE_VIDEO_AV1, HisiVideoCodec.ENUM_FORMAT_VIDEO_AV1);
        }
    };

    /**
     * Audio MIME string to audio codec code, built the same way as the video table. Several keys
     * share a value, so distinct strings can return the same code.
     */
    private static Map<String, Integer> sMimeTypeToAudioFormatMap = new HashMap<String, Integer>() {
        private static final long serialVersionUID = -2351007483347520051L;

        {
            // "audio/3gpp" maps to 352 here. The same string maps to -1 in the container table.
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_AMR_NB, HisiAudioCodec.DEFINE_FORMAT_AUDIO_AMR_NB);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_AMR_WB, HisiAudioCodec.DEFINE_FORMAT_AUDIO_AMR_WB);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_MPEG, HisiAudioCodec.DEFINE_FORMAT_AUDIO_MP3);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_MPEG_LAYER_I, HisiAudioCodec.DEFINE_FORMAT_AUDIO_MP1);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_MPEG_LAYER_II, HisiAudioCodec.DEFINE_FORMAT_AUDIO_MP2);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_AAC, HisiAudioCodec.DEFINE_FORMAT_AUDIO_AAC);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_QCELP, HisiAudioCodec.DEFINE_FORMAT_AUDIO_QCELP);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_VORBIS, HisiAudioCodec.DEFINE_FORMAT_AUDIO_VORBIS);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_OPUS, HisiAudioCodec.DEFINE_FORMAT_AUDIO_OPUS);
            // Both the A-law and mu-law strings produce 0x190, and the plain "audio/g711" entry
            // further down gives the same value.
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_G711_ALAW, HisiAudioCodec.DEFINE_FORMAT_AUDIO_G711);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_G711_MLAW, HisiAudioCodec.DEFINE_FORMAT_AUDIO_G711);
            // "audio/raw" maps to the custom code 96, not to the 0x100 PCM code.
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_RAW, CustomizationAudioCodec.ENUM_FORMAT_AUDIO_RAW);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_FLAC, HisiAudioCodec.DEFINE_FORMAT_AUDIO_FLAC);
            // The ADTS string shares AAC code 2 with "audio/mp4a-latm".
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_AAC_ADTS, HisiAudioCodec.DEFINE_FORMAT_AUDIO_AAC);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_MSGSM, HisiAudioCodec.DEFINE_FORMAT_AUDIO_GSM_MS);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_AC3, HisiAudioCodec.DEFINE_FORMAT_AUDIO_AC3);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_EAC3, HisiAudioCodec.DEFINE_FORMAT_AUDIO_EAC3);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_AC4, HisiAudioCodec.DEFINE_FORMAT_AUDIO_AC4);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_AV3A, HisiAudioCodec.DEFINE_FORMAT_AUDIO_AV3A);
            // "audio/dtslbr", "audio/dts" and "audio/dtshd" all map to DTS code 4.
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_DTSLBR, HisiAudioCodec.DEFINE_FORMAT_AUDIO_DTS);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_RA144, HisiAudioCodec.DEFINE_FORMAT_AUDIO_RA_144);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_RA288, HisiAudioCodec.DEFINE_FORMAT_AUDIO_RA_288);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_ATRAC3, HisiAudioCodec.DEFINE_FORMAT_AUDIO_ATRAC3);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_COOK, HisiAudioCodec.DEFINE_FORMAT_AUDIO_COOK);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_SIPR, HisiAudioCodec.DEFINE_FORMAT_AUDIO_SIPR);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_WMAV1, HisiAudioCodec.DEFINE_FORMAT_AUDIO_WMAV1);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_WMAV2, HisiAudioCodec.DEFINE_FORMAT_AUDIO_WMAV2);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_WMAVOICE, HisiAudioCodec.DEFINE_FORMAT_AUDIO_WMAVOICE);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_WMAPRO, HisiAudioCodec.DEFINE_FORMAT_AUDIO_WMAPRO);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_WMALOSSLESS, HisiAudioCodec.DEFINE_FORMAT_AUDIO_WMALOSSLESS);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_DTS, HisiAudioCodec.DEFINE_FORMAT_AUDIO_DTS);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_DTSHD, HisiAudioCodec.DEFINE_FORMAT_AUDIO_DTS);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_APE, HisiAudioCodec.DEFINE_FORMAT_AUDIO_APE);
            // Signed 16-bit, unsigned 8-bit and plain PCM strings all map to 0x100 (256). Only
            // "audio/pcmbluray" gets its own value, 0x121.
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_PCMS16, HisiAudioCodec.DEFINE_FORMAT_AUDIO_PCM);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_ADPCM, HisiAudioCodec.DEFINE_FORMAT_AUDIO_ADPCM);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_G711, HisiAudioCodec.DEFINE_FORMAT_AUDIO_G711);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_PCMU8, HisiAudioCodec.DEFINE_FORMAT_AUDIO_PCM);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_PCMBLURAY, HisiAudioCodec.DEFINE_FORMAT_AUDIO_PCM_BLURAY);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_PCM, HisiAudioCodec.DEFINE_FORMAT_AUDIO_PCM);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_DRA, HisiAudioCodec.DEFINE_FORMAT_AUDIO_DRA);
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_ALAC, HisiAudioCodec.DEFINE_FORMAT_AUDIO_ALAC);
            // This explicit entry returns the same 0x1FF as the fallback, so "audio/unknown" and
            // an unlisted string cannot be told apart.
            put(NovatekAudioCodec.MEDIA_MIMETYPE_AUDIO_UNKNOWN, HisiAudioCodec.DEFINE_FORMAT_AUDIO_BUTT);
        }
    };

    /**
     * Container MIME string to normal container code. Video and audio keys share one table and
     * their codes overlap numerically, so a caller needs to know which kind of string it passed.
     */
    private static Map<String, Integer> sMimeTypeToContainerFormatMap = new HashMap<String, Integer>() {
        private static final long serialVersionUID = -6108283846994191280L;

        {
            // Video Format
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_MP4, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MP4);
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_MATROSKA, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MKV);
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_AVI, NormalContainerFormat.DEFINE_FORMAT_VIDEO_AVI);
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_WMV, NormalContainerFormat.DEFINE_FORMAT_VIDEO_WMV);
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_RMVB, NormalContainerFormat.DEFINE_FORMAT_VIDEO_RMVB);
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_ASF, NormalContainerFormat.DEFINE_FORMAT_VIDEO_ASF);
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_MPEG, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MPEG);
            // "video/mp2ts" maps to M2TS code 2, not to the separate TS code 17.
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_MP2TS, NormalContainerFormat.DEFINE_FORMAT_VIDEO_M2TS);
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_FLV, NormalContainerFormat.DEFINE_FORMAT_VIDEO_FLV);
            // "video/h264" maps to -1, which is the same result as an unknown string.
            put(NovatekContainerFormat.MEDIA_MIME_VIDEO_H264, NormalContainerFormat.DEFINE_FORMAT_UNKNOWN);

            // Audio Format
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_WAV, NormalContainerFormat.DEFINE_FORMAT_AUDIO_WAV);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_MPEG, NormalContainerFormat.DEFINE_FORMAT_AUDIO_MP3);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_WMA, NormalContainerFormat.DEFINE_FORMAT_AUDIO_WMA);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_AAC, NormalContainerFormat.DEFINE_FORMAT_AUDIO_AAC);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_OGG, NormalContainerFormat.DEFINE_FORMAT_AUDIO_OGG);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_APE, NormalContainerFormat.DEFINE_FORMAT_AUDIO_APE);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_FLAC, NormalContainerFormat.DEFINE_FORMAT_AUDIO_FLAC);
            // The AC3 audio string is given the VIDEO_MP4 constant, whose value is 12. The number
            // returned is 12, the same number the audio numbering uses for AC3.
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_AC3, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MP4);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_DTS, NormalContainerFormat.DEFINE_FORMAT_AUDIO_DTS);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_AMR, NormalContainerFormat.DEFINE_FORMAT_AUDIO_AMR);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_MPEG_LAYER_I, NormalContainerFormat.DEFINE_FORMAT_AUDIO_WAV);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_MPEG_LAYER_II, NormalContainerFormat.DEFINE_FORMAT_AUDIO_WAV);
            // "audio/3gpp" maps to -1 here, unlike its 352 result in the audio codec table.
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_3GPP, NormalContainerFormat.DEFINE_FORMAT_UNKNOWN);
            put(NovatekContainerFormat.MEDIA_MIME_AUDIO_AWB, NormalContainerFormat.DEFINE_FORMAT_AUDIO_AWB);
        }
    };

    /**
     * Upper-case file extension to normal container code. Because keys are compared exactly, "MKV"
     * gives 14 but "mkv" or ".MKV" gives -1. Each extension constant has exactly one entry, and
     * every value comes from the constant of the same name.
     */
    private static Map<String, Integer> sExtensionToContainerFormatMap = new HashMap<String, Integer>() {
        private static final long serialVersionUID = -3695977658597049786L;

        {
            // video type
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_MTS, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MTS);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_M2T, NormalContainerFormat.DEFINE_FORMAT_VIDEO_M2T);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_M2TS, NormalContainerFormat.DEFINE_FORMAT_VIDEO_M2TS);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_TRP, NormalContainerFormat.DEFINE_FORMAT_VIDEO_TRP);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_TP, NormalContainerFormat.DEFINE_FORMAT_VIDEO_TP);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_AVS, NormalContainerFormat.DEFINE_FORMAT_VIDEO_AVS);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_SWF, NormalContainerFormat.DEFINE_FORMAT_VIDEO_SWF);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_FLV, NormalContainerFormat.DEFINE_FORMAT_VIDEO_FLV);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_RMVB, NormalContainerFormat.DEFINE_FORMAT_VIDEO_RMVB);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_RM, NormalContainerFormat.DEFINE_FORMAT_VIDEO_RM);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_3GP, NormalContainerFormat.DEFINE_FORMAT_VIDEO_3GP);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_M4V, NormalContainerFormat.DEFINE_FORMAT_VIDEO_M4V);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_MP4, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MP4);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_MOV, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MOV);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_MKV, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MKV);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_IFO, NormalContainerFormat.DEFINE_FORMAT_VIDEO_IFO);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_DIVX, NormalContainerFormat.DEFINE_FORMAT_VIDEO_DIVX);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_TS, NormalContainerFormat.DEFINE_FORMAT_VIDEO_TS);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_AVI, NormalContainerFormat.DEFINE_FORMAT_VIDEO_AVI);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_DAT, NormalContainerFormat.DEFINE_FORMAT_VIDEO_DAT);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_VOB, NormalContainerFormat.DEFINE_FORMAT_VIDEO_VOB);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_MPG, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MPG);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_MPEG, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MPEG);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_ASF, NormalContainerFormat.DEFINE_FORMAT_VIDEO_ASF);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_WMV, NormalContainerFormat.DEFINE_FORMAT_VIDEO_WMV);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_3GPP, NormalContainerFormat.DEFINE_FORMAT_VIDEO_3GPP);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_3G2, NormalContainerFormat.DEFINE_FORMAT_VIDEO_3G2);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_3GPP2, NormalContainerFormat.DEFINE_FORMAT_VIDEO_3GPP2);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_F4V, NormalContainerFormat.DEFINE_FORMAT_VIDEO_F4V);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_M1V, NormalContainerFormat.DEFINE_FORMAT_VIDEO_M1V);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_M2V, NormalContainerFormat.DEFINE_FORMAT_VIDEO_M2V);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_M2P, NormalContainerFormat.DEFINE_FORMAT_VIDEO_M2P);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_MJ2, NormalContainerFormat.DEFINE_FORMAT_VIDEO_MJ2);
            put(ExtensionFormat.DEFINE_FORMAT_VIDEO_WEBM, NormalContainerFormat.DEFINE_FORMAT_VIDEO_WEBM);

            // Audio Format
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_MP3, NormalContainerFormat.DEFINE_FORMAT_AUDIO_MP3);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_MPGA, NormalContainerFormat.DEFINE_FORMAT_AUDIO_MPGA);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_M4A, NormalContainerFormat.DEFINE_FORMAT_AUDIO_M4A);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_WAV, NormalContainerFormat.DEFINE_FORMAT_AUDIO_WAV);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_AMR, NormalContainerFormat.DEFINE_FORMAT_AUDIO_AMR);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_AWB, NormalContainerFormat.DEFINE_FORMAT_AUDIO_AWB);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_WMA, NormalContainerFormat.DEFINE_FORMAT_AUDIO_WMA);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_OGG, NormalContainerFormat.DEFINE_FORMAT_AUDIO_OGG);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_AAC, NormalContainerFormat.DEFINE_FORMAT_AUDIO_AAC);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_AU, NormalContainerFormat.DEFINE_FORMAT_AUDIO_AU);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_AIF, NormalContainerFormat.DEFINE_FORMAT_AUDIO_AIF);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_APE, NormalContainerFormat.DEFINE_FORMAT_AUDIO_APE);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_AC3, NormalContainerFormat.DEFINE_FORMAT_AUDIO_AC3);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_EC3, NormalContainerFormat.DEFINE_FORMAT_AUDIO_EC3);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_MKA, NormalContainerFormat.DEFINE_FORMAT_AUDIO_MKA);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_ISMA, NormalContainerFormat.DEFINE_FORMAT_AUDIO_ISMA);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_FLAC, NormalContainerFormat.DEFINE_FORMAT_AUDIO_FLAC);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_MID, NormalContainerFormat.DEFINE_FORMAT_AUDIO_MID);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_MIDI, NormalContainerFormat.DEFINE_FORMAT_AUDIO_MIDI);
            put(ExtensionFormat.DEFINE_FORMAT_AUDIO_DTS, NormalContainerFormat.DEFINE_FORMAT_AUDIO_DTS);

        }
    };

    /**
     * Subtitle identifier to subtitle code. MIME-style strings and plain type names are mixed in
     * one table. Entries map to the standard range 0–11 or to the custom codes 48–55.
     */
    private static Map<String, Integer> sMimeTypeToSubtitleFormatMap = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 5939807207786776410L;

        {
            // "text/3gpp-tt" maps explicitly to 11, the same value the converter returns for
            // unknown input. The same holds for the XSUB, MOV text, DVB text, EIA-608, RealText,
            // CEA-608/708, timed ID3 and "xsup+" entries below.
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_3GPP, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_SUBRIP, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_SRT);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_SRT,      HisiSubtitleFormat.DEFINE_FORMAT_SUBT_SRT);
            // "text/sub_idx" and the "vobsub" entry further down map to DVD_SUB code 8, while the
            // two DVD subtitle names map to custom code 49.
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_SUBIDX, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_DVD_SUB);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_DVD_SUBTITLE, CustomizationSubtitleFormat.ENUM_FORMAT_DVD_SUBTITLE);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_DVD,      CustomizationSubtitleFormat.ENUM_FORMAT_DVD_SUBTITLE);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_DVB_SUBTITLE, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_DVB_SUB);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_UTF8_TEXT, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_TXT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_XSUB, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_XSUB_PLUS, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            // The SSA MIME string and both "assEX" and "ssaEX" map to ASS code 0.
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_SSA, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_ASS);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_ASS,      HisiSubtitleFormat.DEFINE_FORMAT_SUBT_ASS);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_SSA,      HisiSubtitleFormat.DEFINE_FORMAT_SUBT_ASS);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_MOV_TEXT, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_MOV,      HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_DVB_TEXT, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_SRT, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_SRT);
            // The MicroDVD MIME string and "microdvdsub" both map to custom code 50.
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_MICRODVD, CustomizationSubtitleFormat.ENUM_FORMAT_MICRODVD_SUBTITLE);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_MICRODVD, CustomizationSubtitleFormat.ENUM_FORMAT_MICRODVD_SUBTITLE);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_EIA_608, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_JACOSUB, CustomizationSubtitleFormat.ENUM_FORMAT_JACOSUB);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_JACOSUB, CustomizationSubtitleFormat.ENUM_FORMAT_JACOSUB);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_SAMI, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_SMI);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_SMI,      HisiSubtitleFormat.DEFINE_FORMAT_SUBT_SMI);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_REALTEXT, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_HDMV_PGS_SUBTITLE, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_HDMV_PGS);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_VTT, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_WEBVTT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_CEA_608, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_TEXT_CEA_708, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_MIMETYPE_DATA_TIMED_ID3, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_XSUP_PLUS, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
            // "timed text" maps to custom code 55, whereas the "mp4/mov timed text" entry above
            // maps to 11.
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_TIMED_TEXT, CustomizationSubtitleFormat.EMUM_FORMAT_TIMED_TEXT);
            // "lrcsub" maps to LRC code 1.
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_LRC, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_LRC);
            // "psb" maps to custom code 54.
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_PSB,
                    CustomizationSubtitleFormat.EMUM_FORMAT_POWER_DIVX);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_VOBSUB, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_DVD_SUB);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_MPL2, CustomizationSubtitleFormat.ENUM_FORMAT_MPL2);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_SUB_VIEWER, CustomizationSubtitleFormat.ENUM_FORMAT_SUB_VIEWER);
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_TMPLAYER, CustomizationSubtitleFormat.EMUM_FORMAT_TMPLAYER);
            // "pgs" and "text/hdmv_pgs_subtitle" both map to HDMV_PGS code 6.
            put(NovatekSubtitleFormat.MEDIA_EXTERNAL_TYPE_PGS, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_HDMV_PGS);
        }
    };

    /**
     * Returns the video codec code for a MIME string, for example "video/avc" gives 4 and
     * "video/mpeg1" gives 81. A null, empty or unlisted string gives 46.
     */
    public static int convertMimeTypeToVideoFormat(String mimeType) {
        // TextUtils.isEmpty is true for both null and "", so neither reaches the table.
        if (TextUtils.isEmpty(mimeType)) {
            return HisiVideoCodec.ENUM_FORMAT_VIDEO_BUTT;
        }
        // getOrDefault supplies 46 for any string that is not an exact key, such as
        // "video/unknown" or "VIDEO/AVC".
        return sMimeTypeToVideoFormatMap.getOrDefault(mimeType, HisiVideoCodec.ENUM_FORMAT_VIDEO_BUTT);
    }

    /**
     * Returns the audio codec code for a MIME string, for example "audio/g711-mlaw" gives 0x190
     * (400) and "audio/pcmu8" gives 0x100 (256). A null, empty or unlisted string gives 0x1FF
     * (511).
     */
    public static int convertMimeTypeToAudioFormat(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return HisiAudioCodec.DEFINE_FORMAT_AUDIO_BUTT;
        }
        // An unlisted string such as "audio/midi" returns 511 here, the same as the explicit
        // "audio/unknown" entry.
        return sMimeTypeToAudioFormatMap.getOrDefault(mimeType, HisiAudioCodec.DEFINE_FORMAT_AUDIO_BUTT);
    }

    /**
     * Returns the normal container code for a container MIME string, for example
     * "video/x-matroska" gives 14 and "audio/mpeg" gives 0. A null, empty or unlisted string gives
     * -1, as do the "video/h264" and "audio/3gpp" entries.
     */
    public static int convertMimeTypeToContainerFormat(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return NormalContainerFormat.DEFINE_FORMAT_UNKNOWN;
        }
        // The lookup is exact and case-sensitive. The result is an int that can mean a video or an
        // audio container, depending on which string was passed.
        return sMimeTypeToContainerFormatMap.getOrDefault(mimeType, NormalContainerFormat.DEFINE_FORMAT_UNKNOWN);
    }

    /**
     * Returns the normal container code for a file extension given in upper case without a dot,
     * for example "WEBM" gives 33 and "DTS" gives 19. A null, empty, lowercase or unlisted
     * extension gives -1.
     */
    public static int convertExtensionToContainerFormat(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return NormalContainerFormat.DEFINE_FORMAT_UNKNOWN;
        }
        // No case folding or dot stripping happens before the lookup, so the caller must normalize
        // the extension first.
        return sExtensionToContainerFormatMap.getOrDefault(extension, NormalContainerFormat.DEFINE_FORMAT_UNKNOWN);
    }

    /**
     * Returns the subtitle code for either a MIME-style string or a plain type name, for example
     * "subrip" gives 2, "text/vtt" gives 10 and "psb" gives 54. A null, empty or unlisted string
     * gives 11.
     */
    public static int convertMimeTypeToSubtitleFormat(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT;
        }
        // Because many listed strings also map to 11, a result of 11 only shows that no more
        // specific subtitle code exists for the input.
        return sMimeTypeToSubtitleFormatMap.getOrDefault(mimeType, HisiSubtitleFormat.DEFINE_FORMAT_SUBT_BUTT);
    }
}
