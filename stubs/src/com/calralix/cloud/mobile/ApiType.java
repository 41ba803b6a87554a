/*
 * Stand-in for the mobile-backend SDK's API-type annotation (not in the tree): the API an
 * NCMBObject subclass is sent to.
 */
package com.calralix.cloud.mobile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.annotation.ElementType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface ApiType {

    String value();
}
