package com.cyvitec.lib_common.http;

public interface CommonUrl {

    /**
     * 获取课程表
     */
    String GetclassScheduleList = "ydmOnline/studyPlan/getByStudyDate";

    /**
     * 上传接口
     */
    String uploadFile = "upload/single";

    /**
     * 全科作答情况
     */

    String AllRecordSubject = "/ydmOnline/studyRecord/getAllSubjectCount/1";

    /**
     * 科目目录下的教材目录
     */

    String CatalogTextBookBySubject = "/ydmOnline/userMark/findAllTextBookMarkBySubjectId";

    /**
     * 章目录 表
     */

    String CatalogChapterByTextBook = "/ydmOnline/userMark/findAllChapterMarkByTextBookId";

    /**
     * 节下的目录
     */

    String CatalogSpeechMarkByChapter = "/ydmOnline/userMark/findAllSpeechMarkByChapterId";

    /**
     * 最新版本更新接口
     * appType	Int	           否	    App类型	安卓4，ios5
     * versionCode	Int2		否	    版本号
     * userCode	String	        否	    用户码
     */
    String GetNewVersion = "ydmApp/getEdition";

    /**
     * 获取用户信息
     * ydmOnline/settings/findByStudentId
     * token
     */
    String GetUserInfo = "ydmOnline/settings/findByStudentId";

    /**
     * 更新用户信息
     * ydmOnline/settings/createOrUpdateStudentInfo
     * {
    grade·	int	否	年级	10
    departmentCode	String	否	科目	0,1,2,3,4,5,6,....
    sex	int	否	性别	1=男   0=女
    secretCode	int	否	密保问题标识	1=宠物名
    secretAnswer	String	是	密保答案
    realName	String	是	用户姓名	张三
    birthday	long	是	生日时间戳
    mobile	String	是	手机号
    email	String	是	邮箱
    }
    token
     */
    String UpdateUserInfo = "ydmOnline/settings/createOrUpdateStudentInfo";

    /**
     * 验证生词是否生存
     */
    String CheckWordIsExist = "ydmOnline/studyTool/checkNewWordsIsExist";

    /***
     * 保存生词
     * json e.g. {"newWords":{"content":"name","code": ""001","interpretation":"名字"}}
     */
    String SaveNewWord = "ydmOnline/studyTool/saveNewWords";

    /**
     * 收藏生词
     */
    String AddNewWord = "ydmOnline/studyTool/addNewWord";

    /**
     * 取消收藏
     */
    String RemoveNewWord = "ydmOnline/studyTool/removeNewWord";

    /**
     * 生词列表
     * json e.g {"studentId":1400,"subjectCode":"2","cuPage":1,"pzSize":5,"letterCode":"MEX"}
     * studentId	学生id
     * subjectCode	科目id
     * cuPage	当前页数
     * pzSize	单页显示个数
     * letterCode	字母编码（为页填0，两个字母及两个以上填小写拼音）
     */
    String GetNewWordList = "ydmOnline/studyTool/getNewWordByPage";

    /**
     * 获取学校课程表
     * ydmOnline/timetable/getStuTimetable
     */
    String GetStuTimetable = "ydmOnline/timetable/getStuTimetable";

    /**
     * 通过平板的序列号获取当前班级的色卡
     * goods/findBlueBarCodByPadCode
     * padCode 平板序列号
     */
    String findBlueBarCodByPadCode = "goods/findBlueBarCodByPadCode";

    /**
     * 获取题目视频列表
     */
    String QstVideo = "/ydmOnline/question/getQuestionVideo";

    /**
     * 获取题目引用思维导图节点列表
     */
    String QstRefKnowledge = "/ydmOnline/question/getRefKnowledgeList";

    /**
     * 获取题目引用题目列表
     */
    String RefQuestionList = "/ydmOnline/question/getRefQuestionByQuestionId";

    /**
     * 作答题目收藏
     * 对应参数
     * collectHide 0=表示收藏— 1 = 表示取消收藏
     * exeRecordId  作答记录ID
     */
    String QstCollect = "/ydmOnline/exerciseFavorites/collectQuestion";

    /**
     * 作答记录
     * 对应参数
     * studentId          标识学生
     * questionId         题目标识
     * questionResult     作答结果
     * timeConsuming      总作答时间
     */
    String QstRecord = "/ydmOnline/question/submitQuestion";

    /**
     * 删除作答记录
     * 对应参数：
     * exeRecordId 作答ID
     * studentId 学生ID
     */
    String RemoveQstRecord = "/ydmOnline/question/detachQuestion";

    /**
     * 收藏题目列表获取
     * 对应参数：
     * studentId学生ID
     */
    String QstCollectList = "ydmOnline/exerciseFavorites/getCollectQuestionPage";
    /**
     * 错题列表获取
     * 对应参数：
     * studentId学生ID
     */
    String QstWrongList = "ydmOnline/exerciseFavorites/getWrongQuestionPage";

    /**
     * 获取全部科目列表
     */
    String GetAllSubject = "/ydmOnline/course/getAllSubject";
}
