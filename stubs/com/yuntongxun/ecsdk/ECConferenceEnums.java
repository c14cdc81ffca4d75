// Stand-in for the cloud communication SDK com.yuntongxun.ecsdk (not served by any registry): conference enums. ECAccountType_PhoneNumber comes first: the project stores ordinal()+1 as id type (1 phone, 2 app).
package com.yuntongxun.ecsdk;

public class ECConferenceEnums {
    public enum ECAccountType { ECAccountType_PhoneNumber, ECAccountType_AppNumber }

    public enum ECConferenceSourceType { ECConferenceSourceType_Video, ECConferenceSourceType_Screen }

    public enum ECConferenceType { ECConferenceType_Temporary }

    public enum ECConferenceVoiceMode { ECConferenceVoiceMode_None }

    public enum ECControlMediaAction {
        ECControlMediaAction_OpenSpeak, ECControlMediaAction_CloseSpeak, ECControlMediaAction_PublishVideo,
        ECControlMediaAction_StopPublish, ECControlMediaAction_OpenScreen, ECControlMediaAction_CloseScreen,
        ECControlMediaAction_SetRole, ECControlMediaAction_UserInfo, ECControlMediaAction_MoreChange,
        ECControlMediaAction_MultiMediaRemove
    }

    public enum ECSearchType { ABOUT }
}
