/*
 * Marker subtype of Pullable that adds no methods of its own.
 */
package com.jallerio.pullrefresh.supports.impl;

public interface HPullable extends Pullable {

}
