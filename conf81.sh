# Admin settings per target, read by CheckDeploy -target <target> (the target upper-cased).
ADMIN_PROD=t3://admin.example:7001
USER_PROD=operator
PASSWD_PROD=CHANGE_ME
