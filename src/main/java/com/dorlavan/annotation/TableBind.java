/*
 * Runtime-retained, inheritable class-level annotation naming a table and its primary-key column;
 * both must be given, since neither element has a default.
 */
package com.dorlavan.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface TableBind {
	String name();
	String pk();
}
