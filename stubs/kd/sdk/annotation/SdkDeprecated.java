// Stand-in for the host form platform.
package kd.sdk.annotation;

public @interface SdkDeprecated {
}
