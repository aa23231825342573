// Stand-in for the host form platform.
package kd.bos.form;

public enum MessageBoxResult {
  Yes, Cancel
}
