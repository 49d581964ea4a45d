package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * Swipe PIN and card scheme request.
 */
public class SwipePinAndSchemeVO implements Serializable {
}
