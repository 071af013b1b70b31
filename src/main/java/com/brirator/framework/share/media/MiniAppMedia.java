package com.brirator.framework.share.media;

/**
 * Content of a share request; no share plugin here supports this kind yet.
 */
public class MiniAppMedia {
}
