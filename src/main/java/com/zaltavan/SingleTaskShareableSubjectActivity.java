/*
 * Adds nothing to ShareableSubjectActvity; all its behaviour is inherited unchanged.
 */
package com.zaltavan;

public class SingleTaskShareableSubjectActivity extends ShareableSubjectActvity { }
