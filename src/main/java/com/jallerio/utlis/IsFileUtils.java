/*
 * Holds lists of file-name suffixes grouped by kind: video, image, Word, Excel, audio, PowerPoint,
 * PDF, text and archive. The static block below fills the lists once, when the class loads, and
 * callers can then check a suffix against them.
 */
package com.jallerio.utlis;

import java.util.ArrayList;

/**
 * <PRE>
 * 描述：以后缀名的形式判断文件的类型
 * </PRE>
 */

public class IsFileUtils {
    /**
     * Each list is public, static and mutable. Entries are lowercase with a leading dot, and
     * ArrayList.contains compares strings case-sensitively, so ".JPG" matches none of them.
     */
    public static ArrayList<String> VIDEO_SUFFIX =new ArrayList<String>();
    public static ArrayList<String> IMG_SUFFIX =new ArrayList<String>();
    public static ArrayList<String> WORD_SUFFIX =new ArrayList<String>();
    public static ArrayList<String> EXCEL_SUFFIX =new ArrayList<String>();
    public static ArrayList<String> VOICE_SUFFIX =new ArrayList<String>();
    public static ArrayList<String> PPT_SUFFIX =new ArrayList<String>();
    public static ArrayList<String> PDF_SUFFIX =new ArrayList<String>();
    public static ArrayList<String> TXT_SUFFIX =new ArrayList<String>();
    public static ArrayList<String> RAR_SUFFIX =new ArrayList<String>();

    static {
        VIDEO_SUFFIX.add(".mp4");
        VIDEO_SUFFIX.add(".mov");

        IMG_SUFFIX.add(".jpg");
        IMG_SUFFIX.add(".png");
        IMG_SUFFIX.add(".gif");
        IMG_SUFFIX.add(".jpeg");

        WORD_SUFFIX.add(".doc");
        WORD_SUFFIX.add(".docx");

        EXCEL_SUFFIX.add(".xls");
        EXCEL_SUFFIX.add(".xlsx");

        VOICE_SUFFIX.add(".m4a");
        VOICE_SUFFIX.add(".mp3");
        VOICE_SUFFIX.add(".amr");
        VOICE_SUFFIX.add(".wav");
        VOICE_SUFFIX.add(".aac");

        PPT_SUFFIX.add(".ppt");
        PPT_SUFFIX.add(".pptx");

        PDF_SUFFIX.add(".pdf");

        TXT_SUFFIX.add(".txt");

        // Both .rar and .zip count as archive suffixes here.
        RAR_SUFFIX.add(".rar");
        RAR_SUFFIX.add(".zip");

    }


}
