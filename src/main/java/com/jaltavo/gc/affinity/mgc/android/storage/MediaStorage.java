package com.jaltavo.gc.affinity.mgc.android.storage;

import android.content.Context;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.jaltavo.gc.affinity.mgc.android.app.AppConfig;
import com.jaltavo.gc.affinity.mgc.android.app.WoodoosApplication;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Provides generic utilities to retrieve and reference AWS S3 media.
 */
public final class MediaStorage {

    private static final String TAG = "MediaStorage";

    private static CognitoCachingCredentialsProvider credentialsProvider;

    private static AmazonS3Client s3Client;

    private static TransferUtility transferUtility;

    /**
     * Gets a reference to the AWS cognito credentials provider.
     *
     * @param context the context to use.
     * @param accountId the account identifier.
     * @param identityPoolId the identity pool identifier.
     * @param unauthRoleArn the unauthenticated role ARN.
     * @return the reference to the AWS credentials provider.
     */
    public static CognitoCachingCredentialsProvider getCredentialsProvider(final Context context,
                                                                           final String accountId,
                                                                           final String identityPoolId,
                                                                           final String unauthRoleArn) {
        // Lazily created once per process. Arguments passed on later calls are ignored, so the
        // first caller's context, account, pool and role win. The check is not synchronized, so
        // two threads racing here can each build a provider.
        if (credentialsProvider == null) {
            // The null argument is the authenticated role ARN, so only the unauthenticated role is
            // supplied. The region is fixed to US_EAST_1 whatever pool is passed.
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    context,
                    accountId,
                    identityPoolId,
                    unauthRoleArn,
                    null,
                    Regions.US_EAST_1
            );
        }
        return credentialsProvider;
    }

    /**
     * Gets the media type folder.
     *
     * @param mediaType the type of media.
     * @return the media type folder.
     */
    public static String getMediaTypeFolder(final String mediaType) {
        // Maps a media type to its folder name. Every supported type maps to a folder of the same
        // name, so adding a type means adding a branch here. A null or unknown type throws rather
        // than returning a default.
        final String mediaTypeFolder;
        if ("theme".equals(mediaType)) {
            mediaTypeFolder = "theme";
        } else if ("festival".equals(mediaType)) {
            mediaTypeFolder = "festival";
        } else if ("image".equals(mediaType)) {
            mediaTypeFolder = "image";
        } else if ("video".equals(mediaType)) {
            mediaTypeFolder = "video";
        } else if ("audio".equals(mediaType)) {
            mediaTypeFolder = "audio";
        } else {
            throw new IllegalArgumentException("Unsupported media type [" + mediaType + "]");
        }
        return mediaTypeFolder;
    }

    /**
     * Builds a media URL.
     *
     * @param mediaTypeFolder the media type folder.
     * @param mediaId the media identifier.
     * @return the resource URL.
     */
    public static URL buildMediaUrl(final String mediaTypeFolder,
                                    final String mediaId) {
        final AppConfig appConfig = WoodoosApplication.getInstance().getAppConfig();
        final String resourceUrl = appConfig.getAwsS3ResourceUrlPrefix()
                + "/"
                + appConfig.getAwsS3BucketName()
                + "/"
                + mediaTypeFolder
                + "/"
                + mediaId;
        URL url;
        try {
            url = new URL(resourceUrl);
        } catch (MalformedURLException e) {
            // A malformed URL is logged and turned into a null return, so callers must handle
            // null.
            Log.e(TAG, "MalformedURLException", e);
            url = null;
        }
        return url;
    }

    /**
     * Gets a reference to the AWS S3 client.
     *
     * @param context the context to use.
     * @param accountId the account identifier.
     * @param identityPoolId the identity pool identifier.
     * @param unauthRoleArn the unauthenticated role ARN.
     * @param awsS3ServiceUrl the service URL.
     * @return the reference to the AWS S3 client.
     */
    public static AmazonS3Client getS3Client(final Context context,
                                             final String accountId,
                                             final String identityPoolId,
                                             final String unauthRoleArn,
                                             final String awsS3ServiceUrl) {
        // Singleton like the credentials provider. The endpoint is set only when the client is
        // first built, so a different awsS3ServiceUrl on a later call has no effect.
        if (s3Client == null) {
            s3Client = new AmazonS3Client(getCredentialsProvider(context, accountId, identityPoolId, unauthRoleArn));
            s3Client.setEndpoint(awsS3ServiceUrl);
        }
        return s3Client;
    }

    /**
     * Gets the AWS S3 transfer utility instance.
     *
     * @param context the context to use.
     * @param accountId the account identifier.
     * @param identityPoolId the identity pool identifier.
     * @param unauthRoleArn the unauthenticated role ARN.
     * @param awsS3ServiceUrl the service URL.
     * @return the AWS S3 transfer utility.
     */
    public static TransferUtility getTransferUtility(final Context context,
                                                     final String accountId,
                                                     final String identityPoolId,
                                                     final String unauthRoleArn,
                                                     final String awsS3ServiceUrl) {
        // Built once from the shared S3 client. After the first call, the context and credential
        // arguments of later calls are not used.
        if (transferUtility == null) {
            transferUtility = new TransferUtility(
                    getS3Client(context, accountId, identityPoolId, unauthRoleArn, awsS3ServiceUrl),
                    context);
        }
        return transferUtility;
    }
}
