package com.lanvemex.contact2;

/**
 * Voice payload: the local path of the recording, stored like FileBody.
 */
public class VoiceBody extends FileBody
{
}
