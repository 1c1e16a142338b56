// Stand-in for Error Prone's ResultIgnorabilityUnspecified annotation (missing from the
// error_prone_annotations release in use): marks a method whose result may or may not be ignored.
package com.google.errorprone.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE})
public @interface ResultIgnorabilityUnspecified {
}
