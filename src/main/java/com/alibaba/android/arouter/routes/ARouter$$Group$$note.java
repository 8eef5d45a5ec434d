/*
 * Registers group "note": one fragment, the note home, and four note activities. Each key keeps
 * its capitals while the path stored in RouteMeta is lower case. The first two entries are lower
 * case already, so their key and path match.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyvitec.note.ui.NoteHomeFragment;
import com.cyvitec.note.ui.activity.ExerciseDoHandwritingActivity;
import com.cyvitec.note.ui.activity.ExerciseNoteActivity;
import com.cyvitec.note.ui.activity.NoteRecordActivity;
import com.cyvitec.note.ui.activity.TextBookPagesActivity;

import java.util.Map;

/**
 * Routes of the group "note", in the form ARouter's compiler generates.
 */
public class ARouter$$Group$$note implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/note/fragment/home", RouteMeta.build(RouteType.FRAGMENT, NoteHomeFragment.class, "/note/fragment/home", "note", null, -1, -2147483648));
    atlas.put("/note/activity/record", RouteMeta.build(RouteType.ACTIVITY, NoteRecordActivity.class, "/note/activity/record", "note", null, -1, -2147483648));
    // The key "ExerciseQuestionNote" opens ExerciseNoteActivity, while "ExerciseNote" below opens
    // ExerciseDoHandwritingActivity, so the similar keys must not be swapped.
    atlas.put("/note/activity/ExerciseQuestionNote", RouteMeta.build(RouteType.ACTIVITY, ExerciseNoteActivity.class, "/note/activity/exercisequestionnote", "note", null, -1, -2147483648));
    atlas.put("/note/activity/ExerciseNote", RouteMeta.build(RouteType.ACTIVITY, ExerciseDoHandwritingActivity.class, "/note/activity/exercisenote", "note", null, -1, -2147483648));
    atlas.put("/note/activity/TextBookPages", RouteMeta.build(RouteType.ACTIVITY, TextBookPagesActivity.class, "/note/activity/textbookpages", "note", null, -1, -2147483648));
  }
}
