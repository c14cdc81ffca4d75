/*
 * Empty marker interface with no methods, implemented by several hybrid entity classes.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.interf;

public interface IProguardKeeper {
}
