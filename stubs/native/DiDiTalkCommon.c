/* Stand-in for the VoIP SDK's common library (libDiDiTalkCommon.so). App loads it before
 * libDiDiTalk.so; the stand-in needs nothing here: every native method lives in DiDiTalk.c. */
