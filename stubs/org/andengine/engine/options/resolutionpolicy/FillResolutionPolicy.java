package org.andengine.engine.options.resolutionpolicy;

/**
 * Stand-in for AndEngine (GLES2), which no registry serves: the view's whole size maps onto the
 * camera, which is how the stand-in's engine converts touches.
 */
public class FillResolutionPolicy {
}
