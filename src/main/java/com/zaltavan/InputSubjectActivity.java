/*
 * Subclass of SubjectActivity that adds nothing and inherits all of its behaviour.
 */
package com.zaltavan;

public class InputSubjectActivity extends SubjectActivity {

}
