/*
 * Stand-in for the mobile-backend SDK's class-name annotation (not in the tree): the backend class
 * an NCMBObject subclass stands for.
 */
package com.calralix.cloud.mobile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.annotation.ElementType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface NCMBClassName {

    String value();
}
