/*
 * Checks an email's shape from the positions of '@' and '.' alone.
 */
package com.ellavel.wqz.util;

public class CheckUtils
{
    private CheckUtils(){}
    
    /**
     * 验证邮箱地址是否合理
     */
    public static boolean isValidEmail(final String email)
    {
        final int length = email.length();
        final int firstAt = email.indexOf('@');
        final int lastAt = email.lastIndexOf('@');
        final int firstDot = email.indexOf('.', lastAt + 1);
        final int lastDot = email.lastIndexOf('.');
        
        return firstAt > 0 && firstAt == lastAt && lastAt + 1 < firstDot && firstDot <= lastDot && lastDot < length - 1;
    }
}
