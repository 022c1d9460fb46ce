// Stand-in for AWS Cognito sign-in (com.amazonaws.auth.CognitoCachingCredentialsProvider of
// aws-android-sdk-core, which would fetch credentials from the Cognito identity service): it gives the
// unauthenticated identity, so the S3 client sends unsigned requests to the media store the app's
// configuration points at (the stand-in server keeps the uploads). Members as storage/MediaStorage calls them.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {

    private final AWSCredentials credentials = new AnonymousAWSCredentials();

    /**
     * The arguments go unused here; the SDK class fetches Cognito credentials with them.
     */
    public CognitoCachingCredentialsProvider(Context context, String accountId, String identityPoolId,
                                             String unauthRoleArn, String authRoleArn, Regions region) {
    }

    @Override
    public AWSCredentials getCredentials() {
        return credentials;
    }

    @Override
    public void refresh() {
    }
}
