/*
 * Both the picture and the unit are worked out once, when the item is built, from the name, which
 * never changes, so they cannot go stale. Any name not listed falls back to the video cache
 * picture and has no unit.
 */
package com.cyvitec.study_tool.bean

import com.cyvitec.study_tool.R

/**
 * One module of the study tools grid, named by its module code. The code picks the card picture and
 * the unit shown after the count; modules without a count have no unit.
 */
class MenuItem(val name: String) {
    /**
     * The only value that may change after construction; the picture and the unit do not depend on
     * it.
     */
    var count: Int = 0

    val backgroundResId: Int = when (name) {
        "video_cache" -> R.drawable.tool_module_video_cache
        "english_composition_correction" -> R.drawable.tool_module_english_composition
        "glossary" -> R.drawable.tool_module_glossary
        "wrong_title" -> R.drawable.tool_module_wrong_title
        "exercise_favorites" -> R.drawable.tool_module_exercise_favorites
        "oral_english_assessment" -> R.drawable.tool_module_oral_english
        "photo_search_questions" -> R.drawable.tool_module_photo_search
        "correction_of_chinese_composition" -> R.drawable.tool_module_chinese_composition
        else -> R.drawable.tool_module_video_cache
    }

    /**
     * video_cache, oral_english_assessment, correction_of_chinese_composition and any unknown name
     * give null here, so code that shows the count must allow for no unit.
     */
    val suffixStr: String? = when (name) {
        "english_composition_correction" -> "篇"
        "glossary" -> "词"
        "wrong_title", "exercise_favorites" -> "题"
        "photo_search_questions" -> "次"
        else -> null
    }
}
