/*
 * Parses the JSON array from a translation lookup and turns it into display text. fromJson builds
 * the list of TranslationData entries. getAllTranslations joins every translation's target text,
 * and getAllSynonyms gathers the distinct back-translation texts. getTranslation puts both under
 * the first entry's source text, or uses a string resource when no translation exists. Null lists
 * at any level are skipped rather than failing.
 */
package in.ralmerio.mohit.hindistories.util.translate.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.ralmerio.mohit.englishpoems.R;
import in.ralmerio.mohit.hindistories.util.AppContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TranslationResponse {

    private List<TranslationData> translationDataAllLanguages;

    private TranslationResponse(List<TranslationData> translationDataAllLanguages) {
        this.translationDataAllLanguages = translationDataAllLanguages;
    }

    /**
     * The TypeToken keeps the ArrayList<TranslationData> element type for Gson. A null or empty
     * input gives a null list, which every getter treats as no data.
     */
    public static TranslationResponse fromJson(String json) {
        Type listType = new TypeToken<ArrayList<TranslationData>>() {
        }.getType();
        return new TranslationResponse(new Gson().fromJson(json, listType));
    }

    public String getAllSynonyms() {
        StringBuilder synonyms = new StringBuilder();
        // The HashSet drops duplicate texts across all entries, so the output follows the set's
        // iteration order, not the response order.
        Set<String> displayTexts = new HashSet<String>();
        if (this.translationDataAllLanguages != null) {
            for (TranslationData data : this.translationDataAllLanguages) {
                List<Translation> translations = data.getTranslations();
                if (translations == null)
                    continue;

                for (Translation translation : translations) {
                    List<BackTranslation> backTranslations = translation.getBackTranslations();
                    if (backTranslations == null)
                        continue;
                    for (BackTranslation backTranslation : backTranslations) {
                        displayTexts.add(backTranslation.getDisplayText());
                    }
                }

            }
        }
        // Adds ", " only between items. For back-translations "big" and "large" the result is
        // "big, large" in either order, and with none it is an empty string.
        for (String display : displayTexts) {
            if (synonyms.length() > 0)
                synonyms.append(", ");
            synonyms.append(display);
        }
        return synonyms.toString();
    }

    public String getAllTranslations() {
        StringBuilder target = new StringBuilder();
        if (this.translationDataAllLanguages != null) {
            for (TranslationData data : this.translationDataAllLanguages) {
                List<Translation> translations = data.getTranslations();
                if (translations == null)
                    continue;

                for (Translation translation : translations) {
                    // Keeps response order and duplicates. For example, translations "house" and
                    // "home" give "house, home".
                    if (target.length() > 0)
                        target.append(", ");
                    target.append(translation.getDisplayTarget());
                }

            }
        }
        return target.toString();
    }

    public String getDisplaySource() {
        // Only the first entry's source text is used. Returns null when the list is missing or
        // empty.
        return this.translationDataAllLanguages == null || this.translationDataAllLanguages.isEmpty() ? null : this.translationDataAllLanguages.get(0).getDisplaySource();
    }

    public String getTranslation() {
        StringBuilder stringBuilder = new StringBuilder();
        // A null source is appended as the text "null", since StringBuilder.append(String) writes
        // that for null.
        stringBuilder.append(this.getDisplaySource());
        stringBuilder.append("\n\n");
        // With no translations, the no-definition resource replaces the numbered list. Otherwise
        // the result looks like "source", a blank line, then "1. house, home" and "2. abode" on
        // separate lines. The translations string is built twice, once for this check and once for
        // the output.
        if (this.getAllTranslations().length() == 0) {
            stringBuilder.append(AppContext.getContext().getResources().getString(R.string.no_definition_found));
        } else {
            stringBuilder.append("1. ").append(getAllTranslations()).append("\n2. ").append(this.getAllSynonyms());
        }
        return stringBuilder.toString();

    }

    @Override
    public String toString() {
        // Serialises the object's own field, so the result is the parsed list as JSON, not the
        // display text.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
