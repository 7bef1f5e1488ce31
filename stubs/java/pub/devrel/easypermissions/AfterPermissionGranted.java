// Stand-in for EasyPermissions (pub.devrel.easypermissions) for the support library; the served 3.0.0 is AndroidX-only.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a no-argument method of a permission-result receiver that EasyPermissions runs once every
 * permission of the request with this request code has been granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
