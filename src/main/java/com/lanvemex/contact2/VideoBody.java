package com.lanvemex.contact2;

/**
 * Video payload: the local path of the video file, stored like FileBody.
 */
public class VideoBody extends FileBody
{
}
