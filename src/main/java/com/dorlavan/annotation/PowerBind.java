/*
 * Runtime-retained annotation, inherited by subclasses, that marks methods or types with a boolean
 * flag and a code string readable through reflection.
 */
package com.dorlavan.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface PowerBind{
	boolean v(); //是否需要校验权限 否则校验登陆
	String code();
}
