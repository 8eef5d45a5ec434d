/*
 * Gives every view id of the module a second name under R2.id, each assigned straight from the
 * R.id field of the same name, so a class naming the R2 field gets exactly the int that R lookups
 * use. The class holds no state and no methods. Removing or renaming an id in the resources breaks
 * compilation here until the matching line changes, and a new id needs a new line before R2 can
 * name it.
 */
package com.cyvitec.note;

/**
 * The R ids that ButterKnife annotations of this part name (R2, as the ButterKnife plugin makes it
 * for a library module), each equal to its R constant.
 */
public final class R2 {
    /**
     * Entries run in ASCII order of their names, so capitals sort before the underscore:
     * labelRecyclerView and labelText come before label_view.
     */
    public static final class id {
        /**
         * Three ids start with activity_exercise_note_, ahead of the activity_note_ groups because
         * 'e' sorts before 'n'.
         */
        public static final int activity_exercise_note_addNoteText = R.id.activity_exercise_note_addNoteText;
        public static final int activity_exercise_note_recyclerView = R.id.activity_exercise_note_recyclerView;
        public static final int activity_exercise_note_suoluotuRecyclerView = R.id.activity_exercise_note_suoluotuRecyclerView;
        /**
         * Nine activity_note_move_ ids follow. Each value is whatever R assigns, so nothing here
         * depends on two ids being adjacent or ordered by number.
         */
        public static final int activity_note_move_cancelText = R.id.activity_note_move_cancelText;
        public static final int activity_note_move_conformText = R.id.activity_note_move_conformText;
        public static final int activity_note_move_jiangRecycler = R.id.activity_note_move_jiangRecycler;
        public static final int activity_note_move_keChengRecycler = R.id.activity_note_move_keChengRecycler;
        public static final int activity_note_move_messageText = R.id.activity_note_move_messageText;
        public static final int activity_note_move_operationRecordsClear = R.id.activity_note_move_operationRecordsClear;
        public static final int activity_note_move_operationRecordsRecycler = R.id.activity_note_move_operationRecordsRecycler;
        public static final int activity_note_move_subjectRecycler = R.id.activity_note_move_subjectRecycler;
        public static final int activity_note_move_zhangJieRecycler = R.id.activity_note_move_zhangJieRecycler;
        /**
         * Fifteen activity_note_subject_ ids form the largest group. label_view closes it because
         * the underscore sorts after capital letters.
         */
        public static final int activity_note_subject_addNoteText = R.id.activity_note_subject_addNoteText;
        public static final int activity_note_subject_fanhuiText = R.id.activity_note_subject_fanhuiText;
        public static final int activity_note_subject_jiaocaiText = R.id.activity_note_subject_jiaocaiText;
        public static final int activity_note_subject_kuaizhaoText = R.id.activity_note_subject_kuaizhaoText;
        public static final int activity_note_subject_labelRecyclerView = R.id.activity_note_subject_labelRecyclerView;
        public static final int activity_note_subject_labelText = R.id.activity_note_subject_labelText;
        public static final int activity_note_subject_label_view = R.id.activity_note_subject_label_view;
        public static final int activity_note_subject_leftLayout = R.id.activity_note_subject_leftLayout;
        public static final int activity_note_subject_modeText = R.id.activity_note_subject_modeText;
        public static final int activity_note_subject_recyclerview = R.id.activity_note_subject_recyclerview;
        public static final int activity_note_subject_shougaoText = R.id.activity_note_subject_shougaoText;
        public static final int activity_note_subject_timeText = R.id.activity_note_subject_timeText;
        public static final int activity_note_subject_tupianText = R.id.activity_note_subject_tupianText;
        public static final int activity_note_subject_yemaText = R.id.activity_note_subject_yemaText;
        public static final int activity_note_subject_zhishidianText = R.id.activity_note_subject_zhishidianText;
        /**
         * Nine activity_note_weifenke_ ids close the activity_ block.
         */
        public static final int activity_note_weifenke_bottomLayout = R.id.activity_note_weifenke_bottomLayout;
        public static final int activity_note_weifenke_daTuText = R.id.activity_note_weifenke_daTuText;
        public static final int activity_note_weifenke_deleteText = R.id.activity_note_weifenke_deleteText;
        public static final int activity_note_weifenke_moveText = R.id.activity_note_weifenke_moveText;
        public static final int activity_note_weifenke_nodataLayout = R.id.activity_note_weifenke_nodataLayout;
        public static final int activity_note_weifenke_recyclerView = R.id.activity_note_weifenke_recyclerView;
        public static final int activity_note_weifenke_selectAllText = R.id.activity_note_weifenke_selectAllText;
        public static final int activity_note_weifenke_selectText = R.id.activity_note_weifenke_selectText;
        public static final int activity_note_weifenke_xiaoTuText = R.id.activity_note_weifenke_xiaoTuText;
        /**
         * The adapter_ block begins here. The adapter_exercise_note_detil_ ids sort before
         * adapter_exercise_note_image because 'd' precedes 'i'.
         */
        public static final int adapter_exercise_handnote_bgImage = R.id.adapter_exercise_handnote_bgImage;
        public static final int adapter_exercise_handnote_image = R.id.adapter_exercise_handnote_image;
        public static final int adapter_exercise_note_detil_deleteText = R.id.adapter_exercise_note_detil_deleteText;
        public static final int adapter_exercise_note_detil_image = R.id.adapter_exercise_note_detil_image;
        public static final int adapter_exercise_note_detil_messageText = R.id.adapter_exercise_note_detil_messageText;
        public static final int adapter_exercise_note_detil_timeText = R.id.adapter_exercise_note_detil_timeText;
        public static final int adapter_exercise_note_image = R.id.adapter_exercise_note_image;
        public static final int adapter_exercise_note_imgLayout = R.id.adapter_exercise_note_imgLayout;
        public static final int adapter_exercise_note_selectView = R.id.adapter_exercise_note_selectView;
        /**
         * adapter_main_note_ and adapter_mybookmark_ sit between the exercise and note groups, as
         * 'm' falls between 'e' and 'n'.
         */
        public static final int adapter_main_note_fengmianImg = R.id.adapter_main_note_fengmianImg;
        public static final int adapter_main_note_nameText = R.id.adapter_main_note_nameText;
        public static final int adapter_main_note_numText = R.id.adapter_main_note_numText;
        public static final int adapter_mybookmark_labelText = R.id.adapter_mybookmark_labelText;
        /**
         * Seven adapter_note_ subgroups follow, from jiaocai to weifenke, 27 ids in all.
         */
        public static final int adapter_note_jiaocai_deleteText = R.id.adapter_note_jiaocai_deleteText;
        public static final int adapter_note_jiaocai_image = R.id.adapter_note_jiaocai_image;
        public static final int adapter_note_jiaocai_imageBg = R.id.adapter_note_jiaocai_imageBg;
        public static final int adapter_note_kuaizhao_chageText = R.id.adapter_note_kuaizhao_chageText;
        public static final int adapter_note_kuaizhao_contentEdit = R.id.adapter_note_kuaizhao_contentEdit;
        public static final int adapter_note_kuaizhao_deleteText = R.id.adapter_note_kuaizhao_deleteText;
        public static final int adapter_note_kuaizhao_image = R.id.adapter_note_kuaizhao_image;
        public static final int adapter_note_kuaizhao_imageLayout = R.id.adapter_note_kuaizhao_imageLayout;
        public static final int adapter_note_move_contentText = R.id.adapter_note_move_contentText;
        public static final int adapter_note_move_selectView = R.id.adapter_note_move_selectView;
        public static final int adapter_note_move_selectViewLayout = R.id.adapter_note_move_selectViewLayout;
        public static final int adapter_note_select_img_layout = R.id.adapter_note_select_img_layout;
        public static final int adapter_note_select_img_paizhaoText = R.id.adapter_note_select_img_paizhaoText;
        public static final int adapter_note_select_img_selectImg = R.id.adapter_note_select_img_selectImg;
        public static final int adapter_note_select_img_selectLayout = R.id.adapter_note_select_img_selectLayout;
        public static final int adapter_note_select_img_selectText = R.id.adapter_note_select_img_selectText;
        public static final int adapter_note_subject_top_labelText = R.id.adapter_note_subject_top_labelText;
        public static final int adapter_note_subject_top_timeText = R.id.adapter_note_subject_top_timeText;
        public static final int adapter_note_tupian_deleteText = R.id.adapter_note_tupian_deleteText;
        public static final int adapter_note_tupian_image = R.id.adapter_note_tupian_image;
        public static final int adapter_note_tupian_moveText = R.id.adapter_note_tupian_moveText;
        public static final int adapter_note_weifenke_deleteText = R.id.adapter_note_weifenke_deleteText;
        public static final int adapter_note_weifenke_fengmianImg = R.id.adapter_note_weifenke_fengmianImg;
        public static final int adapter_note_weifenke_layout = R.id.adapter_note_weifenke_layout;
        public static final int adapter_note_weifenke_moveText = R.id.adapter_note_weifenke_moveText;
        public static final int adapter_note_weifenke_pageText = R.id.adapter_note_weifenke_pageText;
        public static final int adapter_note_weifenke_selectImg = R.id.adapter_note_weifenke_selectImg;
        /**
         * NoteHomeFragment_ViewBinding looks this id up through R.id.recyclerView. Because this
         * field copies that value, an annotation naming R2.id.recyclerView and the binding refer
         * to one view.
         */
        public static final int recyclerView = R.id.recyclerView;
        /**
         * Unprefixed names sort after all adapter_ ids, and refresh_date_view comes after
         * recyclerView since 'f' follows 'c'.
         */
        public static final int refresh_date_view = R.id.refresh_date_view;
    }
}
