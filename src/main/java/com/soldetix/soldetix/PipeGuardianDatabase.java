/*
 * Holds only string constants: a database name, the names of set, create, register, cancel and get
 * calls, and underscore-prefixed parameter names.
 */
package com.soldetix.soldetix;

class PipeGuardianDatabase {
    /**
     * Some constant names differ from their values, for example CREATE_NEW_CONTACT and SET_VALVE.
     * NULL_PARAM holds the word "null", not a Java null reference.
     */
    static final String
            DATABASE = "pipeguardian",
            LINKS = "_links",
            FIELDS = "_fields",
            VALUES = "_vals",
            NULL_PARAM = "null",

    SET_CONFIG = "set_config",
    SET_USER_GROUP = "set_user_group",
    SET_UNIT_USERS = "set_unit_users",
    SET_UNIT_NAME = "set_unit_name",
    SET_ALARM_RESPONSE = "set_alarm_response",
    SET_PREFERRED_UNIT = "set_preferred_unit",
    SET_MUTE = "set_mute",
    SET_ACCESSORIES = "set_accessories",
    SET_VALVE = "set_valve_on",
    SET_CURRENT_GOAL = "set_current_goal",
    CREATE_NEW_CONTACT = "create_app_user_and_link_to_creator",
    CREATE_APP_USER_UPDATE_NAME = "create_app_user_update_name",
    CREATE_API_USER = "create_api_user",
    REGISTER_UNIT = "register_unit",
    CANCEL_ALARM = "cancel_alarm",

    GET_APP_DOWNLOADS = "get_app_downloads",
    GET_TODAYS_APP_DOWNLOADS = "get_todays_app_downloads",

    EMAIL = "_email",
    FIRST_NAME = "_first_name",
    LAST_NAME = "_last_name",
    GROUP = "_group",
    IS_GETTING_IT = "_is_getting_it",
    PIN = "_pin",
    DATE = "_date",

    API_EMAIL = "_api_email",
    APP_EMAIL = "_app_email",
    CREATOR_EMAIL = "_creator_email",

    UNIT_ID = "_unit_id",
    NAME = "_name",

    FLOW = "_flow",
    MINUTES = "_minutes",
    IS_ON = "_is_on";
}
