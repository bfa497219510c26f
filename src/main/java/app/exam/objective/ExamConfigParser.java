/*
 * Builds an ExamConfig from a JSON string: colours and the time limit come from a nested "color"
 * object, while the mode, book names and two flags come from the top level, with defaults where
 * they are absent. Fields are filled in order, so a failure partway leaves every later field at
 * its default.
 */
package app.exam.objective;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamConfigParser {

    public ExamConfig parseConfig(String configString) throws JSONException {

        JSONObject config;
        JSONObject colorMap;

        // Stays null only while the JSON cannot be parsed, which is thrown to the callers; a
        // missing colour field leaves the rest of the config unset.
        ExamConfig examConfig = null;

        try {
            config = new JSONObject(configString);

            examConfig = new ExamConfig();
            // get throws JSONException when "color" is absent, which skips every field after it,
            // including the top-level ones.
            colorMap = (JSONObject) config.get("color");
            examConfig.colorPrimary = (String) colorMap.get("colorPrimary");
            examConfig.colorPrimaryDark = (String) colorMap.get("colorPrimaryDark");
            examConfig.colorAccent = (String) colorMap.get("colorAccent");
            examConfig.textColor = (String) colorMap.get("textColor");
            examConfig.layoutBackground = (String) colorMap.get("layoutBackground");
            // timeInMin is read from inside "color", not from the top level.
            examConfig.timeInMin = (Integer) colorMap.get("timeInMin");

            // opt returns null for a missing key, which gives false; a present value that
            // getBoolean cannot read as true or false throws, and the catch below swallows it,
            // leaving examMode and every later field unset.
            if (config.opt("mathLike") != null) {
                examConfig.mathLike = config.getBoolean("mathLike");
            } else {
                examConfig.mathLike = false;
            }

            examConfig.examMode = config.optString("examMode", null) == null ? "Years" : config.getString("examMode");

            if (config.optString("author", null) != null) {
                examConfig.author = config.getString("author");
            }

            if (config.optString("bookFullName", null) != null) {
                examConfig.subjectName = config.getString("bookFullName");
            }

            if (config.optString("bookNickName", null) != null) {
                examConfig.savedSubjectName = config.getString("bookNickName");
            }

            if (config.optString("bookType", null) != null) {
                examConfig.bookType = config.getString("bookType");
            }

            if (config.opt("scienceLike") != null) {
                examConfig.scienceLike = config.getBoolean("scienceLike");
            } else {
                examConfig.scienceLike = false;
            }

        } catch (JSONException e) {
            if (examConfig == null) throw e;
        }

        return examConfig;
    }
}
