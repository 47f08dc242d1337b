/*
 * Runtime-retained annotation carrying a single discriminator string, readable by reflection.
 */
package app.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ClassDiscriminator {
   String discriminator();
}
