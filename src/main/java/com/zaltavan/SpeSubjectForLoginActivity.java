package com.zaltavan;

/**
 * Subject page whose sign-in returns to it: UrlDispatcher starts the login with
 * USER_ACTION host_spesubjectforlogin, the login screen answers RESULT_OK for that action, and
 * SubjectActivity then loads the page again signed in. Opened by yaowang://spesubjectforlogin/.
 */
public class SpeSubjectForLoginActivity extends SubjectActivity {
}
