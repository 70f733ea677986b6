#!/bin/bash
# Starts the stand-in for the app's backend (server.py), for runs and tests on this machine:
# HTTP on 80 and HTTPS on 443 (run as root), every host name of ./hosts alike. Everything goes to
# target/server/ under the repo root: cert.pem/key.pem (self-signed for those names) and
# truststore.p12 (password meeyau) made once, the sound library library/audio/ (ffmpeg tones) made
# once, a fresh data/ each start (stored files, state.json, server.log), server.pid.
# --seed: then posts one user and one video through the server's own paths, and prints their ids.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out=$(cd "$here/../.." && pwd)/target/server
mkdir -p "$out/library/audio"
cd "$out"

if [ ! -f cert.pem ] || [ ! -f key.pem ]; then
  names=$(grep -v '^#' "$here/hosts" | tr -s ' \t' '\n' | grep -v '^[0-9:.]*$' | sort -u)
  san=$(printf 'DNS:%s,' $names)IP:127.0.0.1
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=api.example -addext "subjectAltName=$san" \
    -keyout key.pem -out cert.pem 2>/dev/null
  rm -f truststore.p12
fi
[ -f truststore.p12 ] || keytool -importcert -storetype PKCS12 -noprompt -alias meeyau-server -file cert.pem \
  -keystore truststore.p12 -storepass meeyau >/dev/null

# The sound library: stereo tones, as songs are.
for f in 440 660; do
  [ -f "library/audio/tone-$f.mp3" ] || ffmpeg -v error -f lavfi -i "sine=frequency=$f:duration=$((f / 110))" \
    -ac 2 -c:a libmp3lame -q:a 5 "library/audio/tone-$f.mp3"
done

if [ -f server.pid ] && grep -q server.py "/proc/$(cat server.pid)/cmdline" 2>/dev/null; then
  kill "$(cat server.pid)"
  for _ in $(seq 50); do [ -d "/proc/$(cat server.pid)" ] || break; sleep 0.1; done
fi
rm -rf data && mkdir data
setsid nohup python3 "$here/server.py" --data data --library library --cert cert.pem --key key.pem \
  >>data/server.log 2>&1 </dev/null &
echo $! >server.pid
for _ in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
  sleep 0.1
done
(exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null || { echo "server did not start, see $out/data/server.log" >&2; exit 1; }
echo "server started (pid $(cat server.pid)), data in $out/data"

if [ "${1:-}" = --seed ]; then
  mkdir -p seed
  ffmpeg -v error -y -f lavfi -i testsrc=duration=2:size=320x240:rate=25 -f lavfi -i sine=duration=2 \
    -c:v libx264 -pix_fmt yuv420p -c:a aac -shortest seed/seed.mp4
  ffmpeg -v error -y -f lavfi -i sine=frequency=550:duration=2 -c:a aac seed/seed.m4a
  ffmpeg -v error -y -i seed/seed.mp4 -frames:v 1 seed/seed.png
  cp seed/seed.png data/dp/seed.png
  python3 - <<'EOF'
import json, urllib.parse, urllib.request
base = 'http://127.0.0.1/Android/try1/'
def post(path, data, ctype='application/x-www-form-urlencoded'):
    req = urllib.request.Request(base + path, data, {'Content-Type': ctype})
    return json.load(urllib.request.urlopen(req))
form = lambda **f: urllib.parse.urlencode(f).encode()
uid = post('insertUser.php', form(name='Seed User', email='seed.user@example.com', dp='seed.png', token='seed'))['details'][0]['uid']
body = b''.join(b'--b0undary\r\nContent-Disposition: form-data; name="%s"; filename="%s"\r\nContent-Type: */*\r\n\r\n%s\r\n'
                % (part.encode(), name.encode(), open('seed/' + name, 'rb').read())
                for part, name in [('file1', 'seed.mp4'), ('file2', 'seed.m4a'), ('file3', 'seed.png')]) + b'--b0undary--\r\n'
post('videoUpload.php', body, 'multipart/form-data; boundary=b0undary')
vid = post('insertVideo.php', form(uid=uid, video='seed.mp4', music='seed.m4a', motion=0, desc='A seeded video',
                                   thumb='seed.png', reverse=0, mic=0, art='Seed User', tag='#seed', private=0))['details'][0]['vid']
print('seeded user id', uid, 'video id', vid)
EOF
fi
