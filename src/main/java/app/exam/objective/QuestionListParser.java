package app.exam.objective;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the questions JSON into ObjectiveQuestion objects.
 */
public class QuestionListParser {

  /**
   * Holds the length of the most recently parsed question array; it keeps its old value when the
   * array is empty.
   */
  public static int questionCount;

  /**
   * Parse the questions in string form into array list form.
   *
   * @param questionString the question string to be parsed.
   *
   * @return List of questions in array list, or null when the string is not a valid question file.
   */
  public static ArrayList<ObjectiveQuestion> parseQuestions(String questionString) {

    JSONObject questionJson;

    JSONArray array;

    ArrayList<ObjectiveQuestion> questions = new ArrayList<>();

    try {

      questionJson = new JSONObject(questionString);

      array = questionJson.getJSONArray("questions");

      // On any JSONException the loop stops and null is returned, so a malformed entry is
      // reported by the caller rather than truncating the list.
      for (int i = 0; i < array.length(); i++) {

        QuestionListParser.questionCount = array.length();

        ObjectiveQuestion objectiveQuestion = new ObjectiveQuestion();

        JSONObject entry = array.getJSONObject(i);

        JSONObject question = entry.getJSONObject("question");

        // set the instruction, qn, and the options.
        String instruction = question.getString("instruction");
        Objective objective = new Objective();
        objective.instruction = instruction;
        objective.isMath = question.getBoolean("math");
        // The topic is read only so that a missing or non-integer topic raises an exception; its
        // value is not kept.
        question.getInt("topic");

        // The question number is its 1-based position in the array, not a value taken from the
        // JSON.
        objective.number = Integer.toString((i + 1));
        objective.title = question.getString("question_text");
        objective.imageName = question.getString("image");

        objectiveQuestion.objective = objective;

        JSONArray options;
        String option_a;
        String option_b;
        String option_c;
        String option_d;
        String option_e;

        List<Choice> choices = new ArrayList<>();
        options = entry.getJSONArray("options");
        // Expects exactly five option objects in the order a to e, each keyed by its own letter,
        // for example options[2] must have "option_c".
        option_a = options.getJSONObject(0).getString("option_a");
        choices.add(new Choice(OptionLetter.A, option_a));
        option_b = options.getJSONObject(1).getString("option_b");
        choices.add(new Choice(OptionLetter.B, option_b));
        option_c = options.getJSONObject(2).getString("option_c");
        choices.add(new Choice(OptionLetter.C, option_c));
        option_d = options.getJSONObject(3).getString("option_d");
        choices.add(new Choice(OptionLetter.D, option_d));
        option_e = options.getJSONObject(4).getString("option_e");
        choices.add(new Choice(OptionLetter.E, option_e));

        objectiveQuestion.options = choices;

        objectiveQuestion.correctOption = OptionLetter.parse(entry.getString("answer"));

        questions.add(objectiveQuestion);
      }

    } catch (JSONException re) {
      questions = null;
    }

    return questions;
  }
}
