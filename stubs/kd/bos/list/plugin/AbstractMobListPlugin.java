// Stand-in for the host form platform.
package kd.bos.list.plugin;

import kd.bos.form.plugin.AbstractMobFormPlugin;

public abstract class AbstractMobListPlugin extends AbstractMobFormPlugin {
}
