package com.garsator.service;

/**
 * The Class ProfileUploadRunnable.
 */
class ProfileUploadRunnable implements Runnable {

    /** The service. */
    final UploadProfilePicService service;

    /**
     * Instantiates a new profile upload runnable.
     *
     * @param associatedService the associated service
     */
    ProfileUploadRunnable(UploadProfilePicService associatedService) {
        this.service = associatedService;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Posted on the service's main-thread handler. execute uses the params and callback that
        // uploadImage set just before posting.
        service.uploader.execute();
    }
}
