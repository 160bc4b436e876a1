/*
 * Paths and JSON bodies for the password-reset PHP endpoints, plus a check of their success flag;
 * both paths sit under API_URL.
 */
package com.soldetix.soldetix;

import org.json.JSONObject;

class PipeGuardianServerPhpApis
{
    private static final String API_URL = "/soldetix_php_api/" ;

    private static final String SUCCESS = "success" ;

    private static final String EMAIL = "email" ;
    private static final String PASSWORD = "password" ;
    private static final String RESET_CODE = "reset_code" ;

    static final String EMAIL_PASSWORD_RESET = API_URL + "EmailPasswordReset.php" ;
    static final String RESET_PASSWORD = API_URL + "ResetPassword.php" ;

    static JSONObject emailPasswordResetRequestBody( Me me ) throws Exception
    {
        return new JSONObject()
                .put( EMAIL, me.email ) ;
    }

    static JSONObject resetPasswordRequestBody( Me me, String resetCode ) throws Exception
    {
        return new JSONObject()
                .put( EMAIL, me.email )
                .put( PASSWORD, me.password )
                .put( RESET_CODE, resetCode ) ;
    }

    /**
     * Returns false rather than throwing when the response is null, lacks success, or holds a
     * value that JSONObject can't read as a boolean.
     */
    static boolean isSuccessResponse( JSONObject responseJson )
    {
        try
        {
            return responseJson.getBoolean( SUCCESS );
        }
        catch (Exception e)
        {
            return false ;
        }
    }
}
