/*
 * Field holder for one subject's marks, rank and result, nested in
 * StuCoursePerformanceCO.subjectPerformanceList and serialised with it.
 */
package in.co.minedor.pa24.co;

public class StuSubjectPerformanceCO {
    public String code;
    public String courseCode;
    public String examCount;
    public String totalMarks;
    public String passingMarks;
    public String obtainedMarks;
    public String percentage;
    public String rank;
    public String result;
    public String rollNumber;
    public String subjectName;
    public String subjectCode;
}
