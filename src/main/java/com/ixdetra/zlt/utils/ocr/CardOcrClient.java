/*
 * Sends a photographed identity card or passport to a remote OCR service and turns the reply into
 * a TouristInfoBean for the caller. Both entry points encode the image bytes with ByteCodec into a
 * JSON body, add APPCODE authorization and JSON content-type headers, and post with AbOkHttpUtil
 * to a host the zlt.ocr system property can override. The reply carries a JSON string in
 * outputs[0].outputValue.dataValue that is parsed again; only a parse that reaches the success
 * branch yields a bean. OcrCallback receives either the bean or, on failure, the raw reply or
 * error message.
 */
package com.ixdetra.zlt.utils.ocr;

import android.content.Context;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ab.http.JsonParams;
import com.ab.util.AbLogUtil;
import com.ab.util.ByteCodec;
import com.ab.util.DateUtils;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.enums.CertificateType;
import com.ixdetra.zlt.enums.Gender;
import com.ixdetra.zlt.http.HttpCallback;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardOcrClient {

    //识别身份证
    public static void recognizeIdCard(Context context, byte[] bodyBytes, final OcrCallback callback) {
        // A null image returns at once without calling either callback method.
        if (bodyBytes == null) {
            return;
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", new StringBuilder("APPCODE ").append("YOUR_APPCODE").toString());
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // The configure dataValue is itself a JSON string, so its quotes are escaped twice; it
        // asks the service for the front side of the card.
        String json = "{\"inputs\": [{\"image\": {\"dataType\": 50," +
                "\"dataValue\": \"" + ByteCodec.encode(bodyBytes) + "\"" +
                "    },\"configure\": {" +
                "\"dataType\": 50,\"dataValue\": \"{\\\"side\\\":\\\"face\\\"}\" }}]" +
                "}";

        JsonParams params = new JsonParams();
        params.setJson(json);

        AbOkHttpUtil client = new AbOkHttpUtil(context);
        client.setUserAgent(AppContext.getUserAgent());
        // The zlt.ocr system property, when set, replaces only the host; the path stays fixed.
        client.post(System.getProperty("zlt.ocr", "https://dm-51.data.aliyun.com") + "/rest/160601/ocr/ocr_idcard.json", headers, params, false, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Stays null unless every step below succeeds, which decides between onRecognized
                // and onError.
                TouristInfoBean tourist = null;
                try {
                    JSONObject json = new JSONObject(content);
                    // A missing outputs key throws and is handled by the catch block; an empty
                    // array just leaves the bean null.
                    JSONArray array = json.getJSONArray("outputs");
                    if (array != null && array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);
                        String outValue = object.getJSONObject("outputValue").getString("dataValue");

                        // dataValue is text holding another JSON document, hence the second parse.
                        JSONObject outRetObj = new JSONObject(outValue);
                        boolean success = outRetObj.getBoolean("success");
                        if (success) {
                            String configStr = outRetObj.getString("config_str");
                            JSONObject configJson = new JSONObject(configStr);
                            String side = configJson.getString("side");
                            // Only a front-side reply fills the bean; any other side leaves it
                            // null, so the caller gets onError with the raw reply.
                            if ("face".equals(side)) {
                                String name = outRetObj.getString("name");
                                String sex = outRetObj.getString("sex");
                                String idNo = outRetObj.getString("num");
                                String birthday = outRetObj.getString("birth");

                                tourist = new TouristInfoBean();
                                tourist.setName(name);
                                // Only the exact string 男 maps to the man code; anything else,
                                // including an empty value, is stored as female.
                                tourist.setSex("男".equals(sex) ? Gender.MAN.getCode() : Gender.FEMALE.getCode());
                                tourist.setCardNo(idNo);
                                tourist.setBirthday(DateUtils.reformatDate(birthday, "yyyy-MM-dd"));
                                tourist.setCardType(CertificateType.IdCard.getCode());
                                tourist.setCardTypeName(CertificateType.IdCard.toString());
                            } else if ("back".equals(side)) {
                                String startdate = outRetObj.getString("start_date");
                                String enddate = outRetObj.getString("end_date");
                                String issue = outRetObj.getString("issue");
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Missing keys, wrong types and malformed JSON all end here, leaving the bean
                    // null so the raw reply goes to onError.
                    ex.printStackTrace();
                }

                if (tourist != null) {
                    callback.onRecognized(tourist);
                } else {
                    callback.onError(content);
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                // Transport failures are logged and forwarded with the HTTP client's message.
                AbLogUtil.error("ocr http", message);
                callback.onError(message);
            }
        });
    }

    //识别护照
    public static void recognizePassport(Context context, byte[] bodyBytes, final OcrCallback callback) {
        if (bodyBytes == null) {
            return;
        }

        Map<String, String> headers = new HashMap<String, String>();

        headers.put("Authorization", new StringBuilder("APPCODE ").append("YOUR_APPCODE").toString());
        headers.put("Content-Type", "application/json; charset=UTF-8");

        // Unlike the card request, no configure entry is sent.
        String json = "{\"inputs\": [{\"image\": {\"dataType\": 50," +
                "\"dataValue\": \"" + ByteCodec.encode(bodyBytes) + "\"}}]" +
                "}";

        JsonParams params = new JsonParams();
        params.setJson(json);

        AbOkHttpUtil client = new AbOkHttpUtil(context);
        client.setUserAgent(AppContext.getUserAgent());
        client.post(System.getProperty("zlt.ocr", "https://ocrhz.market.alicloudapi.com") + "/rest/160601/ocr/ocr_passport.json", headers, params, false, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String content) {
                TouristInfoBean tourist = null;
                try {
                    JSONObject json = new JSONObject(content);
                    JSONArray array = json.getJSONArray("outputs");
                    if (array != null && array.length() > 0) {
                        JSONObject object = array.getJSONObject(0);
                        String outValue = object.getJSONObject("outputValue").getString("dataValue");

                        JSONObject outRetObj = new JSONObject(outValue);
                        boolean success = outRetObj.getBoolean("success");
                        if (success) {
                            // The passport fields sit in yet another JSON string under ret, parsed
                            // a third time.
                            String ret = outRetObj.getString("ret");
                            JSONObject retJson = new JSONObject(ret);
                            String name = retJson.getString("name");
                            String passport_no = retJson.getString("passport_no");
                            String birth_day = retJson.getString("birth_day");
                            String expiry_day = retJson.getString("expiry_day");
                            String src_country = retJson.getString("src_country");
                            String sex = retJson.getString("sex");
                            String type = retJson.getString("type");

                            tourist = new TouristInfoBean();
                            tourist.setName(name);
                            // Accepts 男, or M in either case, as man; every other value maps to
                            // female.
                            tourist.setSex("男".equals(sex) || "M".equalsIgnoreCase(sex) ? Gender.MAN.getCode() : Gender.FEMALE.getCode());
                            tourist.setCardNo(passport_no);
                            tourist.setCardType(CertificateType.PassPort.getCode());
                            tourist.setCardTypeName(CertificateType.PassPort.toString());

                            // A six-digit birth_day is read as yyMMdd and given a century: 20 is
                            // prefixed first, and if that year lies after the current one, 19 is
                            // used instead, so 98 becomes 1998 while the current year is before
                            // 2098.
                            if (birth_day != null && birth_day.length() == 6) {
                                Calendar c = Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                // Non-digit characters make parseInt throw, which ends in the
                                // catch block and onError.
                                int tmp = Integer.parseInt("20" + birth_day.substring(0, 2));
                                birth_day = tmp > year ? "19" + birth_day : "20" + birth_day;
                            }
                            // Values of any other length reach reformatDate unchanged.
                            tourist.setBirthday(DateUtils.reformatDate(birth_day, "yyyy-MM-dd"));
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (tourist != null) {
                    callback.onRecognized(tourist);
                } else {
                    callback.onError(content);
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                AbLogUtil.error("ocr http", message);
                callback.onError(message);
            }
        });
    }

    /**
     * Receives the outcome of either recognize method; each response handled by onSuccess or
     * onFailure leads to one call here, and a null image leads to none.
     */
    public interface OcrCallback {
        void onRecognized(TouristInfoBean touristInfo);

        void onError(String message);
    }
}
