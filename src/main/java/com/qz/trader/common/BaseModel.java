package com.qz.trader.common;

import java.io.Serializable;

/**
 * Common base of the trade models and event beans; Serializable so that they can travel as Intent
 * extras and inside serialized events.
 */
public class BaseModel implements Serializable {
}
