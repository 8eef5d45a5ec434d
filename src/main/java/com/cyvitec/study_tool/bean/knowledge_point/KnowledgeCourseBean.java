/*
 * Holds a knowledge point's name together with the list of courses attached to it. The nested
 * CoursesBean carries one course's identifiers, display text, two snapshot values and two int
 * flags. Both classes only store and return what is set on them, except that CoursesBean defines
 * equality by ClassID alone.
 */
package com.cyvitec.study_tool.bean.knowledge_point;

import java.util.List;

public class KnowledgeCourseBean {

    private String knowledgeName;
    private List<CoursesBean> courses;

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public List<CoursesBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CoursesBean> courses) {
        this.courses = courses;
    }

    public static class CoursesBean {

        private String OrderID;
        private String TeacherID;
        /**
         * An int flag that reads 0 until a value is set, as does CanRead below.
         */
        private int IsObsolete;
        private String SubjectID;
        private String CourseID;
        private String VolumeName;
        private String UnitID;
        private String DisplayName;
        /**
         * Snapshot and SnapshotL are typed Object, so any value set on them is kept and returned
         * without conversion; callers must cast to whatever they expect.
         */
        private Object Snapshot;
        private Object SnapshotL;
        private int CanRead;
        private String TopicID;
        private String ClassID;

        public int getCanRead() {
            return CanRead;
        }

        public void setCanRead(int canRead) {
            CanRead = canRead;
        }

        public Object getSnapshotL() {
            return SnapshotL;
        }

        public void setSnapshotL(Object snapshotL) {
            SnapshotL = snapshotL;
        }

        public String getOrderID() {
            return OrderID;
        }

        public void setOrderID(String OrderID) {
            this.OrderID = OrderID;
        }

        public String getTeacherID() {
            return TeacherID;
        }

        public void setTeacherID(String TeacherID) {
            this.TeacherID = TeacherID;
        }

        public int getIsObsolete() {
            return IsObsolete;
        }

        public void setIsObsolete(int IsObsolete) {
            this.IsObsolete = IsObsolete;
        }

        public String getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(String SubjectID) {
            this.SubjectID = SubjectID;
        }

        public String getCourseID() {
            return CourseID;
        }

        public void setCourseID(String CourseID) {
            this.CourseID = CourseID;
        }

        public String getVolumeName() {
            return VolumeName;
        }

        public void setVolumeName(String VolumeName) {
            this.VolumeName = VolumeName;
        }

        public String getUnitID() {
            return UnitID;
        }

        public void setUnitID(String UnitID) {
            this.UnitID = UnitID;
        }

        public String getDisplayName() {
            return DisplayName;
        }

        public void setDisplayName(String DisplayName) {
            this.DisplayName = DisplayName;
        }

        public Object getSnapshot() {
            return Snapshot;
        }

        public void setSnapshot(Object Snapshot) {
            this.Snapshot = Snapshot;
        }

        public String getTopicID() {
            return TopicID;
        }

        public void setTopicID(String TopicID) {
            this.TopicID = TopicID;
        }

        public String getClassID() {
            return ClassID;
        }

        public void setClassID(String ClassID) {
            this.ClassID = ClassID;
        }

        /**
         * Two courses count as equal when their ClassID strings are equal, whatever their other
         * fields hold. For example, two beans with ClassID "c1" but different CourseID and
         * DisplayName are equal. The argument is cast to CoursesBean without a type check, so it
         * must be one. This bean's ClassID must be non-null, because equals is called on it
         * directly.
         */
        @Override
        public boolean equals(Object obj) {
            CoursesBean t = (CoursesBean) obj;
            return getClassID().equals(t.getClassID());
        }
    }
}
