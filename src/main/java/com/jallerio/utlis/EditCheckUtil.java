package com.jallerio.utlis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditCheckUtil {
    private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "91");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** Mainland ID card number (15 or 18 characters): "" when valid, else the message to show. */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位。";
        }
        String ai = idCard.length() == 18 ? idCard.substring(0, 17) : idCard.substring(0, 6) + "19" + idCard.substring(6, 15);
        if (!ai.matches("\\d+")) {
            return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
        }
        String birthday = ai.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            int year = Integer.parseInt(birthday.substring(0, 4));
            if (date.after(new Date()) || year < 1900) {
                return "身份证生日不在有效范围。";
            }
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        if (!AREA_CODES.contains(ai.substring(0, 2))) {
            return "身份证地区编码错误。";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (ai.charAt(i) - '0') * WEIGHTS[i];
            }
            char check = CHECK_CODES.charAt(sum % 11);
            if (Character.toUpperCase(idCard.charAt(17)) != check) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    public static boolean checkEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }
}
