// Stand-in for the afinal library's ViewInject annotation: written for this project from its callers.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an activity field that FinalActivity fills with findViewById(id) after setContentView.
 * click names a public method (View); itemClick names a method (AdapterView, View, int, long).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";

	String itemClick() default "";
}
