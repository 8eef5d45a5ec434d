/*
 * Holds the details of one video segment tied to a question: ids for subject, course, topic,
 * volume and question, a file number, names, and Start and End values. It is a plain holder with a
 * getter and a setter for each field, and toString lists every field. QuestionsBean carries one of
 * these as its afterVideo.
 */
package com.cyvitec.lib_net.bean.basis_data.post_test;

public class PostVideoInfoBean {

    /**
     * SubjectId : 01110001
     * End : 2280
     * TopicId : 070285
     * VideoFileNo : 32
     * Start : 2200
     * CourseId : 0102
     * VolumeId : null
     * VolumeName : 必修5
     * TopicName : 数列的概念和简单表示法
     * QuestionId : 426
     * Id : 7268
     * VideoName : 实际问题——有扇无门——预习导引
     */
    private String SubjectId;
    /**
     * End and Start are plain ints. With Start 2200 and End 2280 the span is 80, and no order
     * between the two values is enforced here.
     */
    private int End;
    private String TopicId;
    private int VideoFileNo;
    private int Start;
    private String CourseId;
    /**
     * Declared as Object because the value may be null. It holds whatever is set, and toString
     * prints it unquoted, as null when absent.
     */
    private Object VolumeId;
    private String VolumeName;
    private String TopicName;
    private int QuestionId;
    private int Id;
    private String VideoName;

    public String getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(String subjectId) {
        SubjectId = subjectId;
    }

    public int getEnd() {
        return End;
    }

    public void setEnd(int end) {
        End = end;
    }

    public String getTopicId() {
        return TopicId;
    }

    public void setTopicId(String topicId) {
        TopicId = topicId;
    }

    public int getVideoFileNo() {
        return VideoFileNo;
    }

    public void setVideoFileNo(int videoFileNo) {
        VideoFileNo = videoFileNo;
    }

    public int getStart() {
        return Start;
    }

    public void setStart(int start) {
        Start = start;
    }

    public String getCourseId() {
        return CourseId;
    }

    public void setCourseId(String courseId) {
        CourseId = courseId;
    }

    public Object getVolumeId() {
        return VolumeId;
    }

    public void setVolumeId(Object volumeId) {
        VolumeId = volumeId;
    }

    public String getVolumeName() {
        return VolumeName;
    }

    public void setVolumeName(String volumeName) {
        VolumeName = volumeName;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

	@Override
	public String toString() {
		return "PostVideoInfoBean{" +
				"SubjectId='" + SubjectId + '\'' +
				", End=" + End +
				", TopicId='" + TopicId + '\'' +
				", VideoFileNo=" + VideoFileNo +
				", Start=" + Start +
				", CourseId='" + CourseId + '\'' +
				", VolumeId=" + VolumeId +
				", VolumeName='" + VolumeName + '\'' +
				", TopicName='" + TopicName + '\'' +
				", QuestionId=" + QuestionId +
				", Id=" + Id +
				", VideoName='" + VideoName + '\'' +
				'}';
	}
}
