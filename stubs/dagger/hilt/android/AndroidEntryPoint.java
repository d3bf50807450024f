// Stand-in for Hilt's @AndroidEntryPoint (dagger.hilt.android), which no reachable registry serves.
// Hilt's processor would generate the injecting base class; here the app writes it by hand.
package dagger.hilt.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Unlike Hilt's, it declares no value element.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AndroidEntryPoint {
}
