/*
 * Copies launch-intent extras into NoteRecordActivity's fields when ARouter injects it. The two
 * string extras overwrite their fields, and become null when absent. The boolean and int extras
 * fall back to the field's current value, so the initializers (false and -1) survive when no extra
 * is sent.
 */
package com.cyvitec.note.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NoteRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NoteRecordActivity substitute = (NoteRecordActivity)target;
    substitute.mCourseName = substitute.getIntent().getStringExtra("/note/param/record/courseName");
    // mCourseId is filled from the extra keyed videoId.
    substitute.mCourseId = substitute.getIntent().getStringExtra("/note/param/record/videoId");
    substitute.isShowSmartOnOpen = substitute.getIntent().getBooleanExtra("/note/param/record/isShowSmartPen", substitute.isShowSmartOnOpen);
    substitute.selectNoteId = substitute.getIntent().getIntExtra("/note/param/record/selectNoteId", substitute.selectNoteId);
  }
}
